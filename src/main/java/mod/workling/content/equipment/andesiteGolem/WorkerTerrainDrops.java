/*
 * Breaks one block for a worker and moves what it drops into the worker's chest. The drops are
 * worked out from the block's state and block entity while the block still stands. The block is
 * then destroyed, and each stack is offered to the chest in turn. Any remainder spawns as an item
 * entity just above the chest.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** What a worker clears from its ground goes into its chest. */
public final class WorkerTerrainDrops {

    private WorkerTerrainDrops() {}

    /** Breaks the block and stores its drops in the chest; what does not fit is dropped above it. */
    public static void collect(ServerLevel level, BlockPos pos, AndesiteGolemChestBlockEntity chest) {
        BlockState state = level.getBlockState(pos);
        // The drops must be read before destroyBlock, because afterwards the position holds air
        // and the block entity is gone.
        var drops = Block.getDrops(state, level, pos, level.getBlockEntity(pos));
        // Passing false stops the level from dropping the items itself, so the loot is not
        // produced twice.
        level.destroyBlock(pos, false);
        for (ItemStack drop : drops) {
            ItemStack rest = chest.insert(drop);
            if (rest.isEmpty()) continue;
            BlockPos at = chest.getBlockPos().above();
            // The leftover is centred on the block above the chest, 0.2 above that block's floor.
            level.addFreshEntity(new ItemEntity(level, at.getX() + 0.5, at.getY() + 0.2, at.getZ() + 0.5, rest));
        }
    }
}
