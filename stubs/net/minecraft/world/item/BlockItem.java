// Stand-in for the game's item that places a block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    /**
     * Sets the block where the context places it, tells a block still there who placed it, and uses up one
     * item unless the player is creative.
     */
    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = block.getStateForPlacement(context);
        // Unlike the game, this does not check whether the state can survive here or whether an
        // entity is in the way, and it plays no sound and sets no block entity data.
        if (state == null || !level.getBlockState(pos).canBeReplaced() || !level.setBlock(pos, state, Block.UPDATE_ALL))
            return InteractionResult.FAIL;
        BlockState placed = level.getBlockState(pos);
        if (placed.is(block))
            block.setPlacedBy(level, pos, placed, context.getPlayer(), context.getItemInHand());
        if (context.getPlayer() == null || !context.getPlayer().isCreative())
            context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
