/*
 * Holds a turning block's speed and works it out again each server tick with a breadth-first
 * search over the blocks it can pass rotation to. networkSpeed walks outward, asks ratioTo for the
 * ratio of each step and stops at the first block that generates speed. Subclasses widen the
 * search through addPropagationLocations and propagateRotationTo. The speed is saved and reaches
 * clients through the full update tag whenever it changes. switchToBlockState lets a block change
 * state without waiting a tick for its new speed.
 */
package mod.workling.content.kinetics.base;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import mod.workling.content.kinetics.simpleRelays.ICogWheel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The block entity of a turning block. Each server tick it takes its speed from the network it is
 * joined to: the first source found through shafts that meet, cogs that mesh and any further links
 * of its own (chains, for example), turned the other way at each cog mesh. A block joined to no
 * source stands still.
 */
public class KineticBlockEntity extends BlockEntity {

	/** Signed speed in RPM. */
	protected float speed;

	public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public float getSpeed() {
		return speed;
	}

	/** The speed this block makes on its own, in RPM; 0 for all but sources. */
	public float getGeneratedSpeed() {
		return 0;
	}

	public void tick() {
		updateSpeed();
	}

	/** Takes the network's speed; a change reaches clients as the block entity's update. */
	private void updateSpeed() {
		float was = speed;
		// Computed from scratch every tick, so a broken link or a removed source drops the speed
		// to 0 on the next tick.
		speed = networkSpeed();
		// Clients are sent an update only when the speed changes, so a steady network sends
		// nothing.
		if (speed != was)
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putFloat("Speed", speed);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// A missing Speed loads as 0, the same as a block joined to no source.
		speed = input.getFloatOr("Speed", 0);
	}

	/** What a client's block entity is sent: its saved data, the speed with it. */
	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		return saveWithoutMetadata(registries);
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	/**
	 * Swaps the block's state in place and keeps its block entity, which then takes its speed from the
	 * network the new state joins.
	 */
	public static void switchToBlockState(Level level, BlockPos pos, BlockState state) {
		if (level.isClientSide())
			return;
		level.setBlock(pos, state, Block.UPDATE_ALL);
		// The speed is refreshed right away rather than on the next tick; if no kinetic block
		// entity is found after the swap, nothing more happens.
		if (level.getBlockEntity(pos) instanceof KineticBlockEntity be)
			be.updateSpeed();
	}

	/** The positions this block may pass rotation to; the six neighbours, unless it adds links. */
	protected List<BlockPos> addPropagationLocations(List<BlockPos> neighbours) {
		// networkSpeed builds a fresh list of the six neighbours for each call, so an override may
		// add to it in place.
		return neighbours;
	}

	/** The speed ratio to a block reached by one of this block's own links; 0 where it has none. */
	protected float propagateRotationTo(KineticBlockEntity target, BlockPos diff) {
		return 0;
	}

	/** The speed of the first source this block reaches, times the ratios on the way there. */
	private float networkSpeed() {
		Map<KineticBlockEntity, Float> ratios = new IdentityHashMap<>();
		Deque<KineticBlockEntity> queue = new ArrayDeque<>();
		// The start block has ratio 1, so a block that is itself a source returns its own
		// generated speed.
		ratios.put(this, 1f);
		queue.add(this);
		while (!queue.isEmpty()) {
			KineticBlockEntity be = queue.poll();
			float ratio = ratios.get(be);
			// In breadth-first order, the source reached in the fewest steps decides. Its speed is
			// scaled by the product of the ratios along the path, so two cog meshes give -1 × -1 =
			// 1.
			if (be.getGeneratedSpeed() != 0)
				return be.getGeneratedSpeed() * ratio;
			List<BlockPos> neighbours = new ArrayList<>();
			for (Direction d : Direction.values())
				neighbours.add(be.worldPosition.relative(d));
			for (BlockPos pos : be.addPropagationLocations(neighbours)) {
				// Each block entity is entered once, keyed by identity, and a second path to it is
				// never followed. Positions without a kinetic block entity are skipped.
				if (!(level.getBlockEntity(pos) instanceof KineticBlockEntity other) || ratios.containsKey(other))
					continue;
				float step = be.ratioTo(other);
				// A ratio of 0 means this step is no link, so the block is not reached through it.
				if (step == 0)
					continue;
				ratios.put(other, ratio * step);
				queue.add(other);
			}
		}
		// No source anywhere in the connected set gives 0.
		return 0;
	}

	/** 1 where shafts meet, -1 where small cogs on one axis mesh side by side, else the block's own link. */
	private float ratioTo(KineticBlockEntity other) {
		BlockState from = getBlockState(), to = other.getBlockState();
		if (!(from.getBlock() instanceof IRotate a) || !(to.getBlock() instanceof IRotate b))
			return 0;
		BlockPos diff = other.worldPosition.subtract(worldPosition);
		// fromDelta gives null unless the offset is one block along one axis, so distant links
		// such as chains go straight to propagateRotationTo.
		Direction face = Direction.fromDelta(diff.getX(), diff.getY(), diff.getZ());
		if (face == null)
			return propagateRotationTo(other, diff);
		// Shafts must meet from both sides: each block must report a shaft on its face toward the
		// other.
		if (a.hasShaftTowards(level, worldPosition, from, face) && b.hasShaftTowards(level, other.worldPosition, to, face.getOpposite()))
			return 1;
		Direction.Axis axis = a.getRotationAxis(from);
		// Example: small cogs about Z at (0,0,0) and (1,0,0) sit side by side across X and mesh at
		// -1. Two stacked along Z do not mesh, because the face axis equals the spin axis.
		if (isSmallCog(from) && isSmallCog(to) && axis == b.getRotationAxis(to) && face.getAxis() != axis)
			return -1;
		return propagateRotationTo(other, diff);
	}

	private static boolean isSmallCog(BlockState state) {
		return state.getBlock() instanceof ICogWheel cog && cog.isSmallCog();
	}
}
