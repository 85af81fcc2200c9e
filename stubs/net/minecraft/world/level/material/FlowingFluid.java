// Stand-in for the game's flowing fluid. The stand-in simulates no fluid flow: a tick asks for
// the spread and applies none of it.
package net.minecraft.world.level.material;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.add(FALLING);
    }

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    public FluidState getFlowing(int amount, boolean falling) {
        return getFlowing().defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling);
    }

    public FluidState getSource(boolean falling) {
        return getSource().defaultFluidState().setValue(FALLING, falling);
    }

    @Override
    public boolean isSame(Fluid fluid) {
        return fluid == getSource() || fluid == getFlowing();
    }

    protected abstract int getDropOff(LevelReader level);

    public int getTickDelay(LevelReader level) {
        // Fixed at 5 for every fluid here; in the game water waits 5 ticks and lava 30, or 10 in
        // the nether.
        return 5;
    }

    /** NeoForge's per-position form of the source-conversion rule. */
    public boolean canConvertToSource(FluidState state, ServerLevel level, BlockPos pos) {
        // Always false here, so no fluid makes new sources; in the game water can, under its game
        // rule.
        return false;
    }

    @Override
    public void tick(ServerLevel level, BlockPos pos, BlockState blockState, FluidState fluidState) {
        spread(level, pos, blockState, fluidState);
    }

    /** The state this position would settle to; with no flow simulated, its current fluid. */
    protected FluidState getNewLiquid(ServerLevel level, BlockPos pos, BlockState state) {
        return level.getFluidState(pos);
    }

    /** Where the fluid would spread to; the stand-in computes no spread. */
    protected Map<Direction, FluidState> getSpread(ServerLevel level, BlockPos pos, BlockState state) {
        return new HashMap<>();
    }

    protected void spread(ServerLevel level, BlockPos pos, BlockState state, FluidState fluidState) {
    }
}
