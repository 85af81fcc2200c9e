/*
 * Turns a carved pumpkin on a Redstone Golem construction block into a Redstone Golem, and only on
 * the server. The pumpkin is removed and the construction block becomes an active Redstone Golem
 * chest facing the pumpkin's way. The new golem stands on the pumpkin's spot, bound to that chest.
 * Nearby players then get the summoning advancement trigger, and the neighbors are updated.
 */
package mod.workling.content.equipment.redstoneGolem;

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

/** A carved pumpkin placed on a Redstone Golem construction block yields a Redstone Golem. */
public class RedstoneGolemSpawning {

    public static boolean matches(LevelReader level, BlockPos pumpkinPos) {
        var pumpkin = level.getBlockState(pumpkinPos);
        // Both must hold: GolemPumpkinSpawning accepts the pumpkin for the REDSTONE kind, and the
        // block directly below is the construction block.
        return GolemPumpkinSpawning.creates(pumpkin, GolemKind.REDSTONE)
                && level.getBlockState(pumpkinPos.below()).is(AllBlocks.REDSTONE_GOLEM_CONSTRUCTION_BLOCK.get());
    }

    /** Converts the two blocks into a Redstone Golem; false when nothing matches. */
    public static boolean trySpawn(Level level, BlockPos pumpkinPos) {
        // On the client, or when the blocks do not match, nothing changes.
        if (level.isClientSide() || !matches(level, pumpkinPos))
            return false;

        var golem = AllEntityTypes.REDSTONE_GOLEM.get().create(level, EntitySpawnReason.TRIGGERED);
        // If the entity cannot be created, it returns before any block is touched.
        if (golem == null)
            return false;

        var pumpkin = level.getBlockState(pumpkinPos);
        // The facing is read before the pumpkin is cleared. It sets both the chest's direction and
        // the golem's yaw.
        var facing = pumpkin.getValue(CarvedPumpkinBlock.FACING);
        var chestPos = pumpkinPos.below();        // chest sits in the construction block's space
        // Only clients are told here. Neighbors are updated once at the end.
        level.setBlock(pumpkinPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pumpkinPos, Block.getId(pumpkin));
        level.setBlock(chestPos, AllBlocks.REDSTONE_GOLEM_CHEST.getDefaultState()
                .setValue(RedstoneGolemChestBlock.FACING, facing)
                .setValue(RedstoneGolemChestBlock.ACTIVE, true), Block.UPDATE_ALL);

        // Centers the golem on the pumpkin's block, 0.05 above its floor, looking in the chest's
        // direction.
        golem.snapTo(pumpkinPos.getX() + 0.5, pumpkinPos.getY() + 0.05, pumpkinPos.getZ() + 0.5, facing.toYRot(), 0.0F);
        golem.setChest(chestPos);
        // Link the chest to the new golem.
        if (level.getBlockEntity(chestPos) instanceof RedstoneGolemChestBlockEntity chest)
            chest.linkGolem(golem.getUUID());
        level.addFreshEntity(golem);
        // Record the creation milestone on the chest.
        if (level.getBlockEntity(chestPos) instanceof AndesiteGolemChestBlockEntity chest)
            chest.markPendingMilestone("create_redstone");
        level.playSound(null, chestPos, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 1.0F, 1.0F);

        // Players within 5 blocks of the golem's box each get the summoned-entity advancement
        // trigger.
        for (var player : level.getEntitiesOfClass(ServerPlayer.class, golem.getBoundingBox().inflate(5.0))) {
            CriteriaTriggers.SUMMONED_ENTITY.trigger(player, golem);
        }

        level.updateNeighborsAt(pumpkinPos, Blocks.AIR);
        return true;
    }
}
