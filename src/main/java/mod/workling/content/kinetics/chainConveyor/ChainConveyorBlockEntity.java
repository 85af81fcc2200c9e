/*
 * Runs a chain conveyor on the server. Each tick it takes its speed, advertises its routing table
 * to every connected conveyor, then spins its loop and moves packages along its chains. A looping
 * package carries an angle in degrees and leaves at the angle of the connection the routing table
 * names for its item. A travelling package carries a distance in blocks; at the chain's end it
 * passes to the next conveyor, to the virtual transit when that end is not live, or into the world
 * as an entity. Connections are kept as offsets and also feed the kinetic search, so linked
 * conveyors share one speed.
 */
package mod.workling.content.kinetics.chainConveyor;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.kinetics.base.KineticBlockEntity;
import mod.workling.content.logistics.box.PackageEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A chain conveyor: packages loop round it and travel along chains to the conveyors it is connected
 * to. A looping package leaves by the connection its route names, once it comes round to that side
 * and the conveyor there has room; at the end of a chain it joins the next conveyor's loop, or the
 * virtual transit when that conveyor is not live.
 * <p>
 * The chains also carry rotation: connected conveyors turn together.
 */
public class ChainConveyorBlockEntity extends KineticBlockEntity {

	/** The geometry of one chain; its length is the straight distance between the two conveyors. */
	public record ConnectionStats(float chainLength) {
	}

	/**
	 * Pairs a package with its chain so the travelling map can be saved as one flat list.
	 */
	private record TravellingPackage(BlockPos connection, ChainConveyorPackage box) {
		static final Codec<TravellingPackage> CODEC = RecordCodecBuilder.create(i -> i.group(
			BlockPos.CODEC.fieldOf("Connection").forGetter(TravellingPackage::connection),
			ChainConveyorPackage.CODEC.fieldOf("Package").forGetter(TravellingPackage::box)
		).apply(i, TravellingPackage::new));
	}

	/** Offsets from this conveyor to the conveyors it has chains to. */
	public final Set<BlockPos> connections = new HashSet<>();
	/**
	 * Chain length per connection offset, rebuilt from connections by prepareStats.
	 */
	public final Map<BlockPos, ConnectionStats> connectionStats = new HashMap<>();
	public final ChainConveyorRoutingTable routingTable = new ChainConveyorRoutingTable();

	/**
	 * chainPosition of these packages is an angle in [0, 360).
	 */
	private final List<ChainConveyorPackage> loopingPackages = new ArrayList<>();
	/**
	 * Keyed by connection offset; chainPosition of these packages counts blocks travelled from
	 * this conveyor.
	 */
	private final Map<BlockPos, List<ChainConveyorPackage>> travellingPackages = new HashMap<>();

	public ChainConveyorBlockEntity(BlockPos pos, BlockState state) {
		super(AllBlockEntityTypes.CHAIN_CONVEYOR.get(), pos, state);
	}

	public List<ChainConveyorPackage> getLoopingPackages() {
		return loopingPackages;
	}

	/** The packages on each chain, by the connection's offset. */
	public Map<BlockPos, List<ChainConveyorPackage>> getTravellingPackages() {
		return travellingPackages;
	}

	public void addConnectionTo(BlockPos target) {
		// The absolute target is stored as an offset. Adding one already present leaves the set as
		// it is but still rebuilds every stat.
		connections.add(target.subtract(worldPosition));
		prepareStats();
		notifyUpdate();
	}

	public void addLoopingPackage(ChainConveyorPackage box) {
		loopingPackages.add(box);
		notifyUpdate();
	}

	public void addTravellingPackage(ChainConveyorPackage box, BlockPos connection) {
		travellingPackages.computeIfAbsent(connection, c -> new ArrayList<>()).add(box);
		notifyUpdate();
	}

	/** A package that crossed unloaded conveyors joins the loop on the side of the one it came from. */
	public void receiveFromUnloadedChain(ItemStack item, BlockPos offsetToSender) {
		// Enters at the angle pointing back toward the sender: a sender five blocks west, offset
		// (-5, 0, 0), gives 180 degrees.
		addLoopingPackage(new ChainConveyorPackage(angleOf(offsetToSender), item));
	}

	public void prepareStats() {
		connectionStats.clear();
		for (BlockPos connection : connections)
			connectionStats.put(connection, stats(connection));
	}

	private static ConnectionStats stats(BlockPos connection) {
		// Straight-line length of the offset: (3, 0, 4) gives 5.
		return new ConnectionStats((float) Vec3.atLowerCornerOf(connection).length());
	}

	/**
	 * Whether the conveyor at the end of the connection has room for one more package, counting
	 * those already on the chain to it.
	 */
	public boolean canAcceptPackagesFor(BlockPos connection) {
		List<ChainConveyorPackage> onChain = travellingPackages.get(connection);
		// False on the client, where level is not a ServerLevel. On the server the transit
		// decides, given the target's position and the number of packages already on the chain.
		return level instanceof ServerLevel serverLevel && ChainConveyorVirtualTransit.of(serverLevel)
			.hasRoom(level, worldPosition.offset(connection), onChain == null ? 0 : onChain.size());
	}

	public void notifyUpdate() {
		setChanged();
	}

	@Override
	public void tick() {
		// A conveyor that is not live stands still; the virtual transit carries packages past it.
		if (!ChainConveyorVirtualTransit.isLive(level, worldPosition))
			return;
		// Speed is refreshed only once the conveyor is live, so a conveyor that is not live keeps
		// its last speed.
		super.tick();
		ChainConveyorVirtualTransit transit = ChainConveyorVirtualTransit.of((ServerLevel) level);
		routingTable.tick();
		for (BlockPos connection : connections) {
			// Each connected node hears this table under the offset back from it to here, the
			// negation of the connection. This runs even at speed 0, so routes spread while the
			// chains stand still.
			ChainConveyorVirtualTransit.Node node = transit.node(level, worldPosition.offset(connection));
			if (node != null)
				node.advertiseTo(BlockPos.ZERO.subtract(connection), routingTable);
		}
		if (getSpeed() == 0)
			return;
		tickLoopingPackages();
		tickTravellingPackages(transit);
	}

	/** Turns the loop at the conveyor's speed, 0.3 degrees a tick per RPM, and lets packages off at their exits. */
	private void tickLoopingPackages() {
		// The same 0.3 degrees a tick per RPM that the renderer turns blocks at.
		float step = getSpeed() * 0.3f;
		for (Iterator<ChainConveyorPackage> iterator = loopingPackages.iterator(); iterator.hasNext();) {
			ChainConveyorPackage box = iterator.next();
			float before = box.chainPosition;
			box.chainPosition = Mth.positiveModulo(before + step, 360);
			BlockPos exit = routingTable.getExitFor(box.item);
			// An exit of ZERO, or one this conveyor has no chain for, keeps the package looping.
			if (exit.equals(BlockPos.ZERO) || !connections.contains(exit))
				continue;
			// The exit is passed when the loop turned past its angle this tick.
			float ahead = step > 0 ? angleOf(exit) - before : before - angleOf(exit);
			// Example: speed 20 gives a step of 6. A package at 87 with its exit at 90 is 3 ahead,
			// within 6, so it leaves; at 95 it is 355 ahead and loops on. An exit at -90, from
			// 268, is -358, folded to 2. A negative step measures the other way. A package whose
			// exit has no room stays on the loop for a later pass.
			if (Mth.positiveModulo(ahead, 360) > Math.abs(step) || !canAcceptPackagesFor(exit))
				continue;
			iterator.remove();
			// Reset to 0 because on a chain, chainPosition counts blocks from this conveyor, not
			// degrees.
			box.chainPosition = 0;
			addTravellingPackage(box, exit);
		}
	}

	/**
	 * Moves packages along the chains at |speed| / 360 blocks a tick, the pace the virtual transit
	 * times its hops with, and hands those at the end to the next conveyor.
	 */
	private void tickTravellingPackages(ChainConveyorVirtualTransit transit) {
		// Example: 36 RPM moves 0.1 blocks a tick, so a 5-block chain takes 50 ticks; the sign of
		// the speed plays no part here.
		float step = Math.abs(getSpeed()) / 360f;
		for (Map.Entry<BlockPos, List<ChainConveyorPackage>> chain : travellingPackages.entrySet()) {
			BlockPos target = worldPosition.offset(chain.getKey());
			// computeIfAbsent covers a chain that has no stats entry yet.
			float length = connectionStats.computeIfAbsent(chain.getKey(), ChainConveyorBlockEntity::stats).chainLength();
			for (Iterator<ChainConveyorPackage> iterator = chain.getValue().iterator(); iterator.hasNext();) {
				ChainConveyorPackage box = iterator.next();
				box.chainPosition += step;
				if (box.chainPosition < length)
					continue;
				// Removed before it is handed on, so each package goes to exactly one destination.
				iterator.remove();
				// A target that is not live goes to the transit. A live conveyor takes the package
				// with the offset back to this conveyor. Anything else gets a package entity
				// dropped at the target's centre.
				if (!ChainConveyorVirtualTransit.isLive(level, target))
					transit.send(box.item, worldPosition, target);
				else if (level.getBlockEntity(target) instanceof ChainConveyorBlockEntity next)
					next.receiveFromUnloadedChain(box.item, worldPosition.subtract(target));
				else
					level.addFreshEntity(PackageEntity.fromItemStack(level, Vec3.atCenterOf(target), box.item));
			}
		}
	}

	/** The angle round the loop, in degrees, at which the connection leaves. */
	private static float angleOf(BlockPos connection) {
		// atan2 of Z over X, in degrees: (0, 0, 5) gives 90 and (-3, 0, 0) gives 180; Y is
		// ignored.
		return (float) Math.toDegrees(Math.atan2(connection.getZ(), connection.getX()));
	}

	@Override
	protected List<BlockPos> addPropagationLocations(List<BlockPos> neighbours) {
		// Connected conveyors join the speed search, and propagateRotationTo supplies their ratio.
		for (BlockPos connection : connections)
			neighbours.add(worldPosition.offset(connection));
		return neighbours;
	}

	@Override
	protected float propagateRotationTo(KineticBlockEntity target, BlockPos diff) {
		// Ratio 1 only for a conveyor at an offset this one lists. diff is the target minus this
		// position, the same form as the stored connections.
		return target instanceof ChainConveyorBlockEntity && connections.contains(diff) ? 1 : 0;
	}

	@Override
	public void onChunkUnloaded() {
		// The transit is handed this conveyor as its chunk unloads; on removal it is told to
		// forget the position instead.
		if (level instanceof ServerLevel serverLevel)
			ChainConveyorVirtualTransit.of(serverLevel).snapshot(this);
	}

	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		if (level instanceof ServerLevel serverLevel)
			ChainConveyorVirtualTransit.of(serverLevel).forget(pos);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.store("Connections", BlockPos.CODEC.listOf(), List.copyOf(connections));
		output.store("Looping", ChainConveyorPackage.CODEC.listOf(), loopingPackages);
		List<TravellingPackage> travelling = new ArrayList<>();
		// Flattened into (connection, package) pairs; a chain with an empty list adds nothing.
		travellingPackages.forEach((connection, boxes) -> boxes.forEach(box -> travelling.add(new TravellingPackage(connection, box))));
		output.store("Travelling", TravellingPackage.CODEC.listOf(), travelling);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// Each collection is cleared before it is read, so loading again replaces rather than
		// adds; a missing key leaves it empty.
		connections.clear();
		input.read("Connections", BlockPos.CODEC.listOf()).ifPresent(connections::addAll);
		loopingPackages.clear();
		input.read("Looping", ChainConveyorPackage.CODEC.listOf()).ifPresent(loopingPackages::addAll);
		travellingPackages.clear();
		input.read("Travelling", TravellingPackage.CODEC.listOf())
			.ifPresent(list -> list.forEach(t -> addTravellingPackage(t.box(), t.connection())));
		// Stats are not saved, so they are rebuilt here from the loaded connections.
		prepareStats();
	}
}
