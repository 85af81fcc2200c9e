// Stand-in for the larger program's basin block entity: the count of outlet flaps and the side of
// the last, and which sides a fluid pipe joins. It holds no items or fluids and runs no processing,
// so it sends no flaps and takes no outputs.
package mod.workling.content.processing.basin;

import java.util.List;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.fluids.pipes.FluidPipeBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

public class BasinBlockEntity extends BlockEntity {
    /** The outlet flaps sent so far, and whether the last swung inward. */
    public int flapsSent;
    public boolean lastFlapInward;

    public BasinBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.BASIN.get(), pos, state);
    }

    /** Whether the basin has an outlet, whose flap can swing. */
    public boolean hasFlap() {
        return getBlockState().getValue(BasinBlock.FACING) != Direction.DOWN;
    }

    /** Whether the basin takes the outputs; with no room for any, only when there are none. */
    public boolean acceptOutputs(List<ItemStack> outputItems, List<FluidStack> outputFluids, boolean simulate) {
        return outputItems.isEmpty() && outputFluids.isEmpty();
    }

    /** Whether a fluid pipe on the side of the basin is open toward it. */
    public static boolean pipeJoined(BlockGetter level, BlockPos basin, Direction side) {
        BlockState neighbour = level.getBlockState(basin.relative(side));
        return neighbour.getBlock() instanceof FluidPipeBlock && FluidPipeBlock.isOpenAt(neighbour, side.getOpposite());
    }
}
