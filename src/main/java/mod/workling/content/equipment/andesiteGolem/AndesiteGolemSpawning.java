/*
 * Turns a carved pumpkin standing on a golem construction block into a golem of the matching kind.
 * kind reads the block under the pumpkin and checks that it is a GolemConstructionBlock whose
 * registry path is a kind id plus the suffix. It then asks GolemPumpkinSpawning whether this
 * pumpkin creates that kind. trySpawn runs the match on the server only and hands off to build.
 * build creates the entity before touching the world, swaps the pumpkin for air and the
 * construction block for the kind's active chest, and links golem and chest both ways. Only then
 * does it add the golem and fire the summoning triggers.
 */
package mod.workling.content.equipment.andesiteGolem;

import mod.workling.content.equipment.golemRevival.GolemKind;
import mod.workling.content.equipment.golemRevival.GolemPumpkinSpawning;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A pumpkin on a golem construction block yields that kind's golem, on the active
 * chest that takes the block's place. The archers, warriors and the Stocker have
 * spawners of their own, which run first; this one builds the andesite family:
 * the andesite and job golems, the ice worker and the courier.
 */
public class AndesiteGolemSpawning {
	/**
	 * Appended to a kind id; farmer gives farmer_golem_construction_block.
	 */
	private static final String SUFFIX = "_golem_construction_block";

	/** The kind of the construction block below the pumpkin, when the pumpkin builds it. */
	@Nullable
	private static GolemKind kind(LevelReader level, BlockPos pumpkinPos) {
		BlockState base = level.getBlockState(pumpkinPos.below());
		if (!(base.getBlock() instanceof GolemConstructionBlock))
			return null;
		String path = BuiltInRegistries.BLOCK.getKey(base.getBlock()).getPath();
		// The first kind whose block name and pumpkin both match wins, and a construction block
		// with an unlisted name yields null.
		for (GolemKind kind : GolemKind.values())
			if (path.equals(kind.id + SUFFIX)
					&& GolemPumpkinSpawning.creates(level.getBlockState(pumpkinPos), kind))
				return kind;
		return null;
	}

	/** A pumpkin that builds the kind of the construction block it stands on. */
	public static boolean matches(LevelReader level, BlockPos pumpkinPos) {
		return kind(level, pumpkinPos) != null;
	}

	/**
	 * Turns the construction block into the kind's active chest and the pumpkin into its golem,
	 * bound both ways; false, with nothing changed, when nothing matches or no golem could be made.
	 */
	public static boolean trySpawn(Level level, BlockPos pumpkinPos) {
		// Clients never match, so the world is changed on the server only.
		GolemKind kind = level.isClientSide() ? null : kind(level, pumpkinPos);
		return kind != null && build(level, pumpkinPos, kind);
	}

	/** A pumpkin that builds this kind and stands on this kind's construction block. */
	public static boolean matches(LevelReader level, BlockPos pumpkinPos, GolemKind kind) {
		// True only when both the block and the pumpkin select exactly this kind.
		return kind(level, pumpkinPos) == kind;
	}

	/**
	 * Builds the kind's golem from a matching pumpkin: the construction block becomes the active
	 * chest, bound both ways with the new golem; false, with nothing changed, when no golem could be
	 * made. The spawners of the other families build through it too.
	 */
	public static boolean build(Level level, BlockPos pumpkinPos, GolemKind kind) {
		// Created first so that a failed creation returns before any block is changed.
		AndesiteGolem golem = kind.golem().create(level, EntitySpawnReason.TRIGGERED);
		if (golem == null)
			return false;

		BlockState pumpkin = level.getBlockState(pumpkinPos);
		// The block at pumpkinPos must have the carved pumpkin's FACING property, or getValue
		// throws. It is read here, before the pumpkin is removed.
		Direction facing = pumpkin.getValue(CarvedPumpkinBlock.FACING);
		BlockPos chestPos = pumpkinPos.below();
		// UPDATE_CLIENTS alone skips neighbour updates here; neighbours are notified once at the
		// end, after the chest and the golem are in place.
		level.setBlock(pumpkinPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
		// Plays the pumpkin's breaking particles, identified by its state id.
		level.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pumpkinPos, Block.getId(pumpkin));
		// The chest faces the way the pumpkin did and starts out active.
		level.setBlock(chestPos, kind.chest().defaultBlockState()
				.setValue(AndesiteGolemChestBlock.FACING, facing).setValue(AndesiteGolemChestBlock.ACTIVE, true), Block.UPDATE_ALL);

		// Placed at the centre of the pumpkin's block, slightly above its floor, facing the same
		// way as the pumpkin.
		golem.snapTo(pumpkinPos.getX() + 0.5, pumpkinPos.getY() + 0.05, pumpkinPos.getZ() + 0.5, facing.toYRot(), 0.0f);
		golem.setChest(chestPos);
		// Linked before the golem joins the level; an entity's UUID is set when it is created, so
		// the id is already final.
		if (level.getBlockEntity(chestPos) instanceof AndesiteGolemChestBlockEntity chest)
			chest.linkGolem(golem.getUUID());
		level.addFreshEntity(golem);
		// The milestone waits in the chest until it is taken with takePendingMilestones.
		if (level.getBlockEntity(chestPos) instanceof AndesiteGolemChestBlockEntity chest)
			chest.markPendingMilestone("create_" + kind.id);

		level.playSound(null, chestPos, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 1.0f, 1.0f);
		// Every server player within five blocks of the golem's box gets the summoned-entity
		// advancement trigger.
		for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, golem.getBoundingBox().inflate(5.0)))
			CriteriaTriggers.SUMMONED_ENTITY.trigger(player, golem);
		level.updateNeighborsAt(pumpkinPos, Blocks.AIR);
		return true;
	}
}
