/*
 * Keeps each chain conveyor's distance-vector routes to package ports. Routes enter a table
 * through receive, which is called only from a neighbour's advertiseTo; they age in tick and are
 * read by getExitFor. The list is shared state that receive keeps sorted and free of duplicate
 * ports, so getExitFor can take the first match as the nearest one.
 */
package mod.workling.content.kinetics.chainConveyor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mod.workling.content.logistics.box.PackageItem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.mutable.MutableInt;

/**
 * The routes a chain conveyor knows: for each port address, the connection a package leaves by and
 * how many conveyors away the port is. Conveyors learn routes from their neighbours, and a route that
 * is not advertised again times out.
 */
public class ChainConveyorRoutingTable {

	/** Ticks a learned route lives unless it is advertised again. */
	public static final int ENTRY_TIMEOUT = 100;

	/** Sorted by distance, nearest first; at most one entry per port. */
	public final List<RoutingTableEntry> entriesByDistance = new ArrayList<>();

	/**
	 * A route to a port. {@code nextConnection} is the offset from this conveyor to the next one on
	 * the way; at the end of the route the package stays on this conveyor.
	 */
	public record RoutingTableEntry(String port, int distance, BlockPos nextConnection, MutableInt timeout, boolean endOfRoute) {
	}

	/** Counts every route's timeout down and drops the routes that ran out. */
	public void tick() {
		// A fresh route starts at 100, so without a refresh it is counted down 100→0 and dropped
		// on its hundredth tick.
		entriesByDistance.removeIf(e -> e.timeout().decrementAndGet() <= 0);
	}

	/**
	 * Offers this table's routes to a neighbour, {@code connection} being the offset from this
	 * conveyor to it. The neighbour reaches each port one conveyor further, back through this one;
	 * routes that would lead back through the neighbour are not offered.
	 */
	public void advertiseTo(BlockPos connection, ChainConveyorRoutingTable other) {
		// The neighbour reaches this conveyor by the opposite offset: connection (0,0,5) gives
		// back (0,0,-5).
		BlockPos back = BlockPos.ZERO.subtract(connection);
		// Routes whose next hop is the receiving neighbour are skipped, so two conveyors never
		// hand a route back and forth with an ever-growing distance.
		for (RoutingTableEntry entry : entriesByDistance)
			if (!entry.nextConnection().equals(connection))
				other.receive(new RoutingTableEntry(entry.port(), entry.distance() + 1, back, new MutableInt(ENTRY_TIMEOUT), false));
	}

	/**
	 * A nearer route to a port replaces the known one; the same route again only refreshes its
	 * timeout.
	 */
	void receive(RoutingTableEntry entry) {
		// Each port appears at most once, so the loop settles the new entry against its single
		// known route, if there is one.
		for (RoutingTableEntry known : entriesByDistance) {
			if (!known.port().equals(entry.port()))
				continue;
			// Known distance 3, offered 2: the old entry is removed and the new one is added
			// below. Breaking right after the remove keeps the loop from touching the changed
			// list.
			if (entry.distance() < known.distance()) {
				entriesByDistance.remove(known);
				break;
			}
			// An equal or longer offer keeps the known route; only when it comes by the same next
			// connection does it extend the timeout, to the larger of the two values. An offer by
			// another connection is dropped.
			if (known.nextConnection().equals(entry.nextConnection()))
				known.timeout().setValue(Math.max(known.timeout().intValue(), entry.timeout().intValue()));
			return;
		}
		entriesByDistance.add(entry);
		// Resorting after each add keeps the nearest-first order that getExitFor relies on.
		entriesByDistance.sort(Comparator.comparingInt(RoutingTableEntry::distance));
	}

	/**
	 * The connection the first route matching the box leaves by; ZERO when none matches or the box
	 * has arrived.
	 */
	public BlockPos getExitFor(ItemStack box) {
		// A port may contain wildcards, so several entries can match one box; the nearest listed
		// one wins.
		for (RoutingTableEntry entry : entriesByDistance)
			if (PackageItem.matchAddress(box, entry.port()))
				return entry.endOfRoute() ? BlockPos.ZERO : entry.nextConnection();
		return BlockPos.ZERO;
	}
}
