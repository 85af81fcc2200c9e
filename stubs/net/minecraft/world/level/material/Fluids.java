// Stand-in for the game's vanilla fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public final class Fluids {
    private Fluids() {}

    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, "empty", new Fluid() {
        @Override
        protected boolean isEmpty() {
            return true;
        }

        @Override
        public boolean isSource(FluidState state) {
            return false;
        }

        @Override
        public int getAmount(FluidState state) {
            return 0;
        }

        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            return Blocks.AIR.defaultBlockState();
        }
    });
    public static final FlowingFluid FLOWING_WATER = Registry.register(BuiltInRegistries.FLUID, "flowing_water", new Vanilla("water", false, 1));
    public static final FlowingFluid WATER = Registry.register(BuiltInRegistries.FLUID, "water", new Vanilla("water", true, 1));
    public static final FlowingFluid FLOWING_LAVA = Registry.register(BuiltInRegistries.FLUID, "flowing_lava", new Vanilla("lava", false, 2));
    public static final FlowingFluid LAVA = Registry.register(BuiltInRegistries.FLUID, "lava", new Vanilla("lava", true, 2));

    static {
        BuiltInRegistries.FLUID.bindTag(FluidTags.WATER, WATER, FLOWING_WATER);
        BuiltInRegistries.FLUID.bindTag(FluidTags.LAVA, LAVA, FLOWING_LAVA);
    }

    /** Water and lava: a source and a flowing form each. */
    private static final class Vanilla extends FlowingFluid {
        private final String name;
        private final boolean source;
        private final int dropOff;

        Vanilla(String name, boolean source, int dropOff) {
            this.name = name;
            this.source = source;
            this.dropOff = dropOff;
            if (!source)
                registerDefaultState(stateDefinition.any().setValue(LEVEL, 7).setValue(FALLING, false));
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            // Sources get the level property too here; in the game only the flowing forms have it.
            builder.add(LEVEL);
        }

        @Override
        public Fluid getFlowing() {
            return name.equals("water") ? FLOWING_WATER : FLOWING_LAVA;
        }

        @Override
        public Fluid getSource() {
            return name.equals("water") ? WATER : LAVA;
        }

        @Override
        public boolean isSource(FluidState state) {
            return source;
        }

        @Override
        public int getAmount(FluidState state) {
            return source ? 8 : state.getValue(LEVEL);
        }

        @Override
        protected int getDropOff(LevelReader level) {
            // Fixed per fluid here; in the game lava drops off by 1 in the nether instead of 2.
            return dropOff;
        }

        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            BlockState block = (name.equals("water") ? Blocks.WATER : Blocks.LAVA).defaultBlockState();
            return block.setValue(LiquidBlock.LEVEL, source ? 0 : 8 - state.getAmount() + (state.getValue(FALLING) ? 8 : 0));
        }
    }
}
