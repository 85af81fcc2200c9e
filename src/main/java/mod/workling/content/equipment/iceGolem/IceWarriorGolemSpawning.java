package mod.workling.content.equipment.iceGolem;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.content.equipment.archerGolem.BrassArcherGolemChestBlock;
import mod.workling.content.equipment.golemRevival.GolemKind;
import mod.workling.content.equipment.golemRevival.GolemPumpkinSpawning;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

/**
 * Spawning mechanic — the shared {@link GolemPumpkinSpawning} pumpkin rule with the ice construction block
 * as the base, which is turned into an active {@link IceWarriorGolemChestBlock}.
 */
public class IceWarriorGolemSpawning {

	/** Pumpkin that creates an Ice Warrior, standing on the ice construction block. */
	public static boolean matches(LevelReader level, BlockPos pumpkinPos) {
		BlockState pumpkin = level.getBlockState(pumpkinPos);
		// Both a pumpkin of the Ice Warrior kind and the construction block directly beneath it
		// are required.
		return GolemPumpkinSpawning.creates(pumpkin, GolemKind.ICE_WARRIOR)
				&& level.getBlockState(pumpkinPos.below()).is(AllBlocks.ICE_WARRIOR_GOLEM_CONSTRUCTION_BLOCK.get());
	}

	/**
	 * Spawn an Ice Warrior Golem from the pumpkin at {@code pumpkinPos}, removing the pumpkin and replacing
	 * the construction block with the active ice chest block. Returns whether a golem was created.
	 */
	public static boolean trySpawn(Level level, BlockPos pumpkinPos) {
		// Server side only.
		if (level.isClientSide() || !matches(level, pumpkinPos))
			return false;

		// create() may yield null: fail as a no-op, not an NPE.
		IceWarriorGolem golem = AllEntityTypes.ICE_WARRIOR_GOLEM.get().create(level, EntitySpawnReason.TRIGGERED);
		if (golem == null)
			return false;

		// Blocks change only after the golem exists, so a failed create leaves the pumpkin and
		// base in place. Facing is read before the pumpkin is removed.
		BlockState carved = level.getBlockState(pumpkinPos);
		Direction facing = carved.getValue(CarvedPumpkinBlock.FACING);
		BlockPos baseBlockPos = pumpkinPos.below();

		// Remove the pumpkin and replace the construction block with the active ice chest.
		level.setBlock(pumpkinPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
		// Particles use the pumpkin state captured before removal.
		level.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pumpkinPos, Block.getId(carved));
		// The new chest faces the same way as the pumpkin front and starts active.
		level.setBlock(baseBlockPos, AllBlocks.ICE_WARRIOR_GOLEM_CHEST.getDefaultState()
				.setValue(BrassArcherGolemChestBlock.FACING, facing).setValue(BrassArcherGolemChestBlock.ACTIVE, true),
				Block.UPDATE_ALL);

		// Face the carved pumpkin front.
		golem.snapTo(pumpkinPos.getX() + 0.5, pumpkinPos.getY() + 0.05, pumpkinPos.getZ() + 0.5, facing.toYRot(),
				0.0f);
		// Golem and chest are linked both ways before the golem enters the world. The chest lookup
		// follows setBlock, so it finds the new chest's block entity.
		golem.setChest(baseBlockPos);
		if (level.getBlockEntity(baseBlockPos) instanceof IceWarriorGolemChestBlockEntity chest)
			chest.linkGolem(golem.getUUID());
		level.addFreshEntity(golem);
		// The milestone is marked only after addFreshEntity.
		if (level.getBlockEntity(baseBlockPos) instanceof IceWarriorGolemChestBlockEntity chest)
			chest.markPendingMilestone("create_ice_warrior");

		level.playSound(null, baseBlockPos, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
		// Every server player within 5 blocks of the golem's bounding box gets the summon
		// advancement trigger.
		for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, golem.getBoundingBox().inflate(5.0)))
			CriteriaTriggers.SUMMONED_ENTITY.trigger(player, golem);
		// The pumpkin was removed with UPDATE_CLIENTS only, which sends no neighbour updates, so
		// neighbours are notified here.
		level.updateNeighborsAt(pumpkinPos, Blocks.AIR);
		return true;
	}

}
