// Stand-in for the game's fluid.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private FluidState defaultFluidState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(builder);
        stateDefinition = builder.create(Fluid::defaultFluidState, FluidState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
    }

    protected final void registerDefaultState(FluidState state) {
        defaultFluidState = state;
    }

    public final FluidState defaultFluidState() {
        return defaultFluidState;
    }

    public StateDefinition<Fluid, FluidState> getStateDefinition() {
        return stateDefinition;
    }

    public boolean isSame(Fluid fluid) {
        return fluid == this;
    }

    protected boolean isEmpty() {
        return false;
    }

    public abstract boolean isSource(FluidState state);

    public abstract int getAmount(FluidState state);

    /**
     * The game declares this abstract, and its flowing fluids divide the amount by 9; this stub
     * does that for every fluid, so amount 8 gives 8 / 9 ≈ 0.89.
     */
    public float getOwnHeight(FluidState state) {
        return getAmount(state) / 9.0F;
    }

    protected abstract BlockState createLegacyBlock(FluidState state);

    protected boolean isRandomlyTicking() {
        return false;
    }

    public void tick(ServerLevel level, BlockPos pos, BlockState blockState, FluidState fluidState) {
    }

    protected void randomTick(ServerLevel level, BlockPos pos, FluidState fluidState, RandomSource random) {
    }

    protected void animateTick(Level level, BlockPos pos, FluidState state, RandomSource random) {
    }

    @Override
    public String toString() {
        return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}";
    }
}
