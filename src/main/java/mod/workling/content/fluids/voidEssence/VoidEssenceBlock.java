/*
 * On the server, checks whether a freshly placed void essence block may stay liquid. If it may
 * not, the position goes to VoidEssenceFluid.harden, and the parent's placement handling is
 * skipped.
 */
package mod.workling.content.fluids.voidEssence;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * The block form of void essence. Placed where it cannot stay liquid, it hardens at once.
 */
public class VoidEssenceBlock extends LiquidBlock {

    public VoidEssenceBlock(FlowingFluid fluid, Properties properties) {
        super(fluid, properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!level.isClientSide() && !VoidEssenceFluid.staysLiquidAt(level, pos)) {
            VoidEssenceFluid.harden(level, pos);
            return;
        }
        // Reached on the client and wherever the essence stays liquid, so the usual liquid
        // placement runs there.
        super.onPlace(state, level, pos, oldState, movedByPiston);
    }
}
