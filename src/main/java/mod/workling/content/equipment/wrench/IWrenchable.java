/*
 * Turns a block's facing when the wrench is used on it, then plays the rotate sound. onWrenched
 * asks getRotatedBlockState for the new state, writes it with its neighbour shapes refreshed and
 * plays the sound. An implementer may override either step. playRotateSound is static, so an
 * override can still reuse it.
 */
package mod.workling.content.equipment.wrench;

import mod.workling.AllSoundEvents;
import mod.workling.Workling;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A block the wrench turns. By default a right click turns its facing a quarter about the axis of
 * the clicked face; a block that faces only sideways turns when clicked on the top or bottom.
 */
public interface IWrenchable {

    default InteractionResult onWrenched(BlockState state, UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // When no branch of getRotatedBlockState applies, it hands back the original instance, so
        // this identity check is how "nothing to turn" is detected; the wrench then reports PASS
        // and writes nothing.
        BlockState rotated = getRotatedBlockState(state, context.getClickedFace());
        if (rotated == state)
            return InteractionResult.PASS;
        // updateFromNeighbourShapes fits the turned state to its neighbours before UPDATE_ALL
        // writes it, so connecting blocks match the new facing at once.
        level.setBlock(pos, Block.updateFromNeighbourShapes(rotated, level, pos), Block.UPDATE_ALL);
        playRotateSound(level, pos);
        return InteractionResult.SUCCESS;
    }

    default BlockState getRotatedBlockState(BlockState original, Direction targetedFace) {
        // FACING is tried first and turns on a click on any face. A block with only
        // HORIZONTAL_FACING ignores clicks on the four side faces: those return the original
        // state, and onWrenched reports PASS for them.
        if (original.hasProperty(BlockStateProperties.FACING))
            return original.setValue(BlockStateProperties.FACING,
                    original.getValue(BlockStateProperties.FACING).getClockWise(targetedFace.getAxis()));
        if (original.hasProperty(BlockStateProperties.HORIZONTAL_FACING) && targetedFace.getAxis() == Direction.Axis.Y)
            return original.setValue(BlockStateProperties.HORIZONTAL_FACING,
                    original.getValue(BlockStateProperties.HORIZONTAL_FACING).getClockWise());
        return original;
    }

    static void playRotateSound(Level level, BlockPos pos) {
        // Pitch is random in [0.5, 1.5), as for the pump's left-click reversal.
        AllSoundEvents.WRENCH_ROTATE.playOnServer(level, pos, 1f, Workling.RANDOM.nextFloat() + 0.5f);
    }
}
