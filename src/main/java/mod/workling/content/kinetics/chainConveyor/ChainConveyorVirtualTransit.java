package mod.workling.content.kinetics.chainConveyor;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mod.workling.content.kinetics.chainConveyor.ChainConveyorRoutingTable.RoutingTableEntry;
import mod.workling.content.logistics.box.PackageEntity;
import mod.workling.content.logistics.box.PackageItem;
import mod.workling.infrastructure.config.AllConfigs;

import net.createmod.catnip.api.nbt.NBTHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.mutable.MutableInt;
import org.jetbrains.annotations.Nullable;

/**
 * Saved data that carries packages between chain conveyors whose chunks are not loaded.
 *
 * <p>Conveyors are stored as {@link Node} snapshots. A package in {@link Transit} waits for the time
 * the trip would take, then either arrives at a live conveyor, continues along the route the
 * snapshot of its target gives, or waits and retries.
 */
public class ChainConveyorVirtualTransit extends SavedData {

	/** Positions that are treated as unloaded even if their chunk is loaded. */
	public static final Set<BlockPos> SIMULATED_UNLOADED = new HashSet<>();

	static final int RETRY_TICKS = 10;

	/**
	 * Added to the straight length of every hop when timing it.
	 */
	static final float LOOP_DISTANCE = 2.3561945F;

	final Map<BlockPos, Node> nodes = new HashMap<>();
	final List<Transit> transits = new ArrayList<>();

	/** Snapshot of a conveyor's connections, routes, speed and number of looping packages. */
	public record Node(Set<BlockPos> connections, List<RoutingTableEntry> routes, float speed, int looping) {

		/**
		 * Entries are copied with a fresh counter of 100 and connections into a new set, so later
		 * changes to the table's entries or connections do not reach the snapshot.
		 */
		public static Node of(ChainConveyorBlockEntity be) {
			List<RoutingTableEntry> routes = new ArrayList<>();
			for (RoutingTableEntry e : be.routingTable.entriesByDistance)
				routes.add(new RoutingTableEntry(e.port(), e.distance(), e.nextConnection(), new MutableInt(ChainConveyorRoutingTable.ENTRY_TIMEOUT), e.endOfRoute()));
			return new Node(new HashSet<>(be.connections), routes, be.getSpeed(), be.getLoopingPackages().size());
		}

		/**
		 * The first matching entry in list order wins. ZERO means no exit: no match or end of
		 * route. Routes are offsets from this conveyor.
		 */
		public BlockPos exitFor(ItemStack box) {
			for (RoutingTableEntry entry : routes)
				if (PackageItem.matchAddress(box, entry.port()))
					return entry.endOfRoute() ? BlockPos.ZERO : entry.nextConnection();
			return BlockPos.ZERO;
		}

		public void advertiseTo(BlockPos connection, ChainConveyorRoutingTable otherTable) {
			ChainConveyorRoutingTable table = new ChainConveyorRoutingTable();
			for (RoutingTableEntry e : routes)
				table.entriesByDistance.add(new RoutingTableEntry(e.port(), e.distance(), e.nextConnection(), new MutableInt(ChainConveyorRoutingTable.ENTRY_TIMEOUT), e.endOfRoute()));
			table.advertiseTo(connection, otherTable);
		}

		/**
		 * The per-entry counter is not written; read restores it as 100.
		 */
		CompoundTag write() {
			CompoundTag tag = new CompoundTag();
			tag.put("Connections", NBTHelper.writeCompoundList(connections, p -> {
				CompoundTag c = new CompoundTag();
				c.store("Pos", BlockPos.CODEC, p);
				return c;
			}));
			tag.put("Routes", NBTHelper.writeCompoundList(routes, e -> {
				CompoundTag c = new CompoundTag();
				c.putString("Port", e.port());
				c.putInt("Distance", e.distance());
				c.store("Next", BlockPos.CODEC, e.nextConnection());
				c.putBoolean("End", e.endOfRoute());
				return c;
			}));
			tag.putFloat("Speed", speed);
			tag.putInt("Looping", looping);
			return tag;
		}

		static Node read(CompoundTag tag) {
			Set<BlockPos> connections =
				new HashSet<>(NBTHelper.readCompoundList(tag.getListOrEmpty("Connections"), c -> NBTHelper.readBlockPos(c, "Pos")));
			// Missing fields fall back to "", 0 and false. A missing speed reads as 0, which stops
			// onward routing from this node.
			List<RoutingTableEntry> routes = NBTHelper.readCompoundList(tag.getListOrEmpty("Routes"), c -> new RoutingTableEntry(
				c.getStringOr("Port", ""), c.getIntOr("Distance", 0), NBTHelper.readBlockPos(c, "Next"), new MutableInt(ChainConveyorRoutingTable.ENTRY_TIMEOUT),
				c.getBooleanOr("End", false)
			));
			return new Node(connections, routes, tag.getFloatOr("Speed", 0), tag.getIntOr("Looping", 0));
		}
	}

	/** One package in flight between two conveyors. */
	public static class Transit {
		public final ItemStack item;
		public BlockPos from;
		public BlockPos to;
		public int ticksLeft;

		Transit(ItemStack item, BlockPos from, BlockPos to, int ticksLeft) {
			this.item = item;
			this.from = from;
			this.to = to;
			this.ticksLeft = ticksLeft;
		}
	}

	public static final SavedDataType<ChainConveyorVirtualTransit> TYPE = new SavedDataType<>(
		Identifier.parse("workling:chain_conveyor_virtual_transit"), level -> new ChainConveyorVirtualTransit(),
		level -> Codec.of(CompoundTag.CODEC.comap(data -> data.save(level.registryAccess())),
			CompoundTag.CODEC.map(tag -> load(tag, level.registryAccess()))
		)
	);

	public static ChainConveyorVirtualTransit of(ServerLevel level) {
		return level.getDataStorage().computeIfAbsent(TYPE);
	}

	public static boolean isLoaded(Level level, BlockPos pos) {
		// Positions in SIMULATED_UNLOADED count as unloaded
		if (SIMULATED_UNLOADED.contains(pos))
			return false;
		return level.isLoaded(pos);
	}

	public static boolean isLive(Level level, BlockPos pos) {
		// A loaded chunk that does not tick blocks is not live, so arrivals there route by
		// snapshot instead.
		return isLoaded(level, pos) && level.shouldTickBlocksAt(pos);
	}

	@Nullable
	public static ChainConveyorBlockEntity loadedConveyor(Level level, BlockPos pos) {
		if (!isLoaded(level, pos))
			return null;
		return level.getBlockEntity(pos) instanceof ChainConveyorBlockEntity be ? be : null;
	}

	/**
	 * A fresh snapshot of a loaded conveyor, or the stored one if the position is not loaded.
	 * A stored snapshot of a loaded position that no longer holds a conveyor is dropped.
	 */
	@Nullable
	public Node node(Level level, BlockPos pos) {
		if (isLoaded(level, pos)) {
			if (level.getBlockEntity(pos) instanceof ChainConveyorBlockEntity be)
				return Node.of(be);
			// A loaded position with no conveyor no longer needs a snapshot. Data is marked dirty
			// only if one was actually removed.
			if (nodes.remove(pos) != null)
				setDirty();
			return null;
		}
		return nodes.get(pos);
	}

	public static int capacity() {
		return AllConfigs.server().logistics.chainConveyorCapacity.get();
	}

	/**
	 * Whether the conveyor at the given position stays below capacity, counting its looping packages,
	 * the transits heading there and {@code alsoComing} more.
	 */
	public boolean hasRoom(Level level, BlockPos pos, int alsoComing) {
		ChainConveyorBlockEntity loaded = loadedConveyor(level, pos);
		Node node = nodes.get(pos);
		// A live conveyor's looping count wins over the snapshot; an unknown position counts as 0.
		// The test is strict: with capacity 4, 2 looping and 1 heading there, there is room; one
		// more heading there and there is none.
		int looping = loaded != null ? loaded.getLoopingPackages().size() : node != null ? node.looping() : 0;
		return looping + headingTo(pos) + alsoComing < capacity();
	}

	public int headingTo(BlockPos pos) {
		int count = 0;
		for (Transit t : transits)
			if (t.to.equals(pos))
				count++;
		return count;
	}

	/** Stores a snapshot of the conveyor's current state. */
	public void snapshot(ChainConveyorBlockEntity be) {
		nodes.put(be.getBlockPos().immutable(), Node.of(be));
		setDirty();
	}

	/** Drops the stored snapshot of a conveyor. */
	public void forget(BlockPos pos) {
		if (nodes.remove(pos) != null)
			setDirty();
	}

	public void send(ItemStack item, BlockPos from, BlockPos to) {
		// Timer 0: the transit arrives on the next tick pass.
		transits.add(new Transit(item, from.immutable(), to.immutable(), 0));
		setDirty();
	}

	/**
	 * Returns the stored list itself; changes to it skip setDirty.
	 */
	public List<Transit> getTransits() {
		return transits;
	}

	public static void tick(ServerLevel level) {
		ChainConveyorVirtualTransit data = level.getDataStorage().computeIfAbsent(TYPE);
		if (!data.transits.isEmpty())
			data.tickTransits(level);
	}

	void tickTransits(ServerLevel level) {
		for (var iterator = transits.iterator(); iterator.hasNext();) {
			Transit t = iterator.next();
			if (t.ticksLeft > 0) {
				t.ticksLeft--;
				continue;
			}
			if (arrive(level, t))
				iterator.remove();
			// Marked dirty after every arrival attempt, because a kept transit may have a new
			// source, target or timer. Plain countdown ticks do not mark dirty.
			setDirty();
		}
	}

	/**
	 * Called when a transit's timer runs out. A live target receives the package, either onto its
	 * conveyor or as a loose package entity. Otherwise the package moves on along the route of the
	 * target's snapshot if the next conveyor has room, or waits and retries later.
	 * Returns true once the transit is finished.
	 */
	private boolean arrive(ServerLevel level, Transit t) {
		if (isLive(level, t.to)) {
			if (level.getBlockEntity(t.to) instanceof ChainConveyorBlockEntity be) {
				// The subtraction gives the offset from the receiving conveyor back to the sender.
				be.receiveFromUnloadedChain(t.item, t.from.subtract(t.to));
				return true;
			}
			// A live position without a conveyor drops the package as an entity at the block
			// centre, and the transit ends.
			level.addFreshEntity(PackageEntity.fromItemStack(level, Vec3.atCenterOf(t.to), t.item));
			return true;
		}

		Node node = node(level, t.to);
		// A missing snapshot or speed 0 gives no exit, so the package waits RETRY_TICKS and tries
		// again.
		BlockPos exit = node == null || node.speed() == 0 ? BlockPos.ZERO : node.exitFor(t.item);
		// A null node always gives a ZERO exit, so the connections lookup never runs on null. The
		// exit must still be a stored connection, and the next conveyor must have room counting
		// the transits already heading there.
		if (!exit.equals(BlockPos.ZERO) && node.connections().contains(exit) &&
			hasRoom(level, t.to.offset(exit), 0)) {
			// Blocks per tick is |speed| / 360. For speed 32 and exit (0,0,5): 32/360 ≈ 0.0889,
			// distance 2.356 + 5 = 7.356, so ceil(82.8) = 83 ticks. At least 1 tick is always
			// waited.
			float distancePerTick = Math.abs(node.speed()) / 360f;
			float distance = LOOP_DISTANCE + (float)Vec3.atLowerCornerOf(exit).length();
			// The old target becomes the source before the target moves on; swapping these two
			// lines would set from to the new target.
			t.from = t.to;
			t.to = t.to.offset(exit);
			t.ticksLeft = Math.max(1, Mth.ceil(distance / distancePerTick));
			return false;
		}
		t.ticksLeft = RETRY_TICKS;
		return false;
	}

	CompoundTag save(HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, registries);
		tag.put("Nodes", NBTHelper.writeCompoundList(nodes.entrySet(), e -> {
			CompoundTag c = e.getValue().write();
			c.store("At", BlockPos.CODEC, e.getKey());
			return c;
		}));
		tag.put("Transits", NBTHelper.writeCompoundList(transits, t -> {
			CompoundTag c = new CompoundTag();
			c.store("Item", ItemStack.OPTIONAL_CODEC, ops, t.item);
			c.store("From", BlockPos.CODEC, t.from);
			c.store("To", BlockPos.CODEC, t.to);
			c.putInt("Ticks", t.ticksLeft);
			return c;
		}));
		return tag;
	}

	static ChainConveyorVirtualTransit load(CompoundTag tag, HolderLookup.Provider registries) {
		ChainConveyorVirtualTransit data = new ChainConveyorVirtualTransit();
		RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, registries);
		NBTHelper.iterateCompoundList(tag.getListOrEmpty("Nodes"), c -> data.nodes.put(NBTHelper.readBlockPos(c, "At"), Node.read(c)));
		NBTHelper.iterateCompoundList(tag.getListOrEmpty("Transits"), c -> {
			// An empty or unreadable item drops the transit. A missing timer reads as 0, so the
			// transit arrives on the first tick.
			ItemStack item = c.read("Item", ItemStack.OPTIONAL_CODEC, ops).orElse(ItemStack.EMPTY);
			if (!item.isEmpty())
				data.transits.add(new Transit(item, NBTHelper.readBlockPos(c, "From"), NBTHelper.readBlockPos(c, "To"),
					c.getIntOr("Ticks", 0)));
		});
		return data;
	}

	/**
	 * Goes through save and load, so transits with empty items are dropped from the copy.
	 */
	public ChainConveyorVirtualTransit roundTrip(HolderLookup.Provider registries) {
		return load(save(registries), registries);
	}

	public Map<BlockPos, Node> getNodes() {
		return nodes;
	}
}
