package mod.workling.content.equipment.netheriteGolem;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.golemRevival.GolemKind;
import mod.workling.content.equipment.golemRevival.GolemPumpkinSpawning;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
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

/** A pumpkin of the netherite kind placed on its construction block yields a netherite golem. */
public class NetheriteGolemSpawning {

	/** The pumpkin builds the netherite kind and sits directly on its construction block. */
	public static boolean matches(LevelReader level, BlockPos pumpkinPos) {
		return GolemPumpkinSpawning.creates(level.getBlockState(pumpkinPos), GolemKind.NETHERITE)
				&& level.getBlockState(pumpkinPos.below()).is(AllBlocks.NETHERITE_GOLEM_CONSTRUCTION_BLOCK.get());
	}

	/**
	 * Turns the construction block into the active chest and the pumpkin into its golem, bound both
	 * ways; false, with nothing changed, when the pumpkin does not match or no golem could be made.
	 */
	public static boolean trySpawn(Level level, BlockPos pumpkinPos) {
		if (level.isClientSide() || !matches(level, pumpkinPos))
			return false;
		var golem = AllEntityTypes.NETHERITE_GOLEM.get().create(level, EntitySpawnReason.TRIGGERED);
		if (golem == null)
			return false;

		var pumpkin = level.getBlockState(pumpkinPos);
		var facing = pumpkin.getValue(CarvedPumpkinBlock.FACING);
		var chestPos = pumpkinPos.below();
		level.setBlock(pumpkinPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
		level.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pumpkinPos, Block.getId(pumpkin));
		level.setBlock(chestPos, AllBlocks.NETHERITE_GOLEM_CHEST.getDefaultState()
				.setValue(NetheriteGolemChestBlock.FACING, facing).setValue(NetheriteGolemChestBlock.ACTIVE, true), Block.UPDATE_ALL);

		golem.snapTo(pumpkinPos.getX() + 0.5, pumpkinPos.getY() + 0.05, pumpkinPos.getZ() + 0.5, facing.toYRot(), 0.0f);
		golem.setChest(chestPos);
		if (level.getBlockEntity(chestPos) instanceof AndesiteGolemChestBlockEntity chest)
			chest.linkGolem(golem.getUUID());
		level.addFreshEntity(golem);
		if (level.getBlockEntity(chestPos) instanceof AndesiteGolemChestBlockEntity chest)
			chest.markPendingMilestone("create_netherite");

		level.playSound(null, chestPos, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 1.0f, 1.0f);
		for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, golem.getBoundingBox().inflate(5.0)))
			CriteriaTriggers.SUMMONED_ENTITY.trigger(player, golem);
		level.updateNeighborsAt(pumpkinPos, Blocks.AIR);
		return true;
	}
}
