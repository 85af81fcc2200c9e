package mod.workling.content.fluids.voidEssence;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;

public abstract class VoidEssenceFluid extends BaseFlowingFluid {

    /** Distance void essence can travel. */
    public static final int SPREAD_DISTANCE = 5;
    /** How often void essence ticks. */
    public static final int TICK_RATE = 15;
    /**
     * Length of a falling void essence column past which it stops spreading into open space below.
     */
    public static final int MAX_FALL = 10;
    /** Flowing amounts below this no longer spread and dry up. */
    private static final int LOWEST_FLOWING_LEVEL = 3;
    /** Vapour particle tint (AARRGGBB). */
    public static final int VAPOUR_COLOUR = 0xB4B878F0;

    protected VoidEssenceFluid(Properties properties) {
        super(properties);
    }

    /** World-driven liquid rule: does void essence stay liquid at this position? */
    public static boolean staysLiquidAt(Level level, BlockPos pos) {
        // Precedence: the End always wins; otherwise the Nether or any position where water
        // evaporates counts as nether. Sunlight is only checked when neither decides.
        boolean end = level.dimension() == Level.END;
        boolean nether = !end && (level.dimension() == Level.NETHER
                || level.environmentAttributes().getValue(EnvironmentAttributes.WATER_EVAPORATES, pos));
        return staysLiquid(end, nether, !end && !nether && inSunlight(level, pos));
    }

    /** Pure rule: stays liquid where water lives or in the end. */
    public static boolean staysLiquid(boolean end, boolean nether, boolean sunlight) {
        // Reads as end || (!nether && !sunlight): outside the End, sunlight or nether conditions
        // both harden.
        return end || !nether && !sunlight;
    }

    /** The end is where infinite void essence springs: new source blocks form there. */
    public static boolean makesEndlessSource(Level level) {
        return level.dimension() == Level.END;
    }

    @Override
    public boolean canConvertToSource(FluidState state, ServerLevel level, BlockPos pos) {
        // Only in the End do new sources form from adjacent sources; elsewhere never.
        return makesEndlessSource(level);
    }

    /** True when unobstructed sky is overhead and it is daytime. */
    public static boolean inSunlight(Level level, BlockPos pos) {
        return level.isBrightOutside() && level.canSeeSky(pos.above());
    }

    /**
     * Sets the position to end stone and plays hardening effects. Used when solidifying void essence in
     * unsuitable places (e.g. outdoors in the Overworld).
     */
    public static void harden(Level level, BlockPos pos) {
        level.setBlockAndUpdate(pos, Blocks.END_STONE.defaultBlockState());
        level.levelEvent(1501, pos, 0);
    }

    @Override
    protected boolean isRandomlyTicking() {
        // Random ticks let still, unscheduled void essence harden once its position stops
        // qualifying, e.g. when day comes.
        return true;
    }

    @Override
    protected void randomTick(ServerLevel level, BlockPos pos, FluidState fluidState, RandomSource random) {
        if (!staysLiquidAt(level, pos))
            harden(level, pos);
    }

    @Override
    public void tick(ServerLevel level, BlockPos pos, BlockState blockState, FluidState fluidState) {
        // Hardening is checked before flowing, so a block that turns to end stone is not also
        // flowed from this tick.
        if (!staysLiquidAt(level, pos)) {
            harden(level, pos);
            return;
        }
        super.tick(level, pos, blockState, fluidState);
    }

    // Flowing, non-falling void essence below the lowest flowing level dries up.
    @Override
    protected FluidState getNewLiquid(ServerLevel level, BlockPos pos, BlockState state) {
        FluidState fluid = super.getNewLiquid(level, pos, state);

        // Sources and falling states are kept at any amount. A flowing amount of 2 becomes empty,
        // while 3 stays.
        if (!fluid.isEmpty() && !fluid.isSource() && !fluid.getValue(FALLING)
                && fluid.getAmount() < LOWEST_FLOWING_LEVEL) {
            return Fluids.EMPTY.defaultFluidState();
        }
        return fluid;
    }

    // Spreading stops once the next level would fall below the lowest flowing level.
    @Override
    protected Map<Direction, FluidState> getSpread(ServerLevel level, BlockPos pos, BlockState state) {
        FluidState own = state.getFluidState();
        // Checks the amount the neighbour would receive. With a drop-off of 1, amount 4 still
        // spreads (4 - 1 = 3), but amount 3 returns no spread (3 - 1 = 2).
        if (!own.isSource() && !own.getValue(FALLING) && own.getAmount() - getDropOff(level) < LOWEST_FLOWING_LEVEL) {
            return Map.of();
        }
        Map<Direction, FluidState> spread = super.getSpread(level, pos, state);
        // Empty results are dropped, so spreading never writes an empty state into a neighbour.
        spread.values().removeIf(FluidState::isEmpty);
        return spread;
    }

    @Override
    protected void spread(ServerLevel level, BlockPos pos, BlockState state, FluidState fluidState) {
        // Once the falling column is long, stop spreading while the block below is open and replaceable.
        if (!fluidState.isEmpty() && fallingColumn(level, pos) >= MAX_FALL) {
            BlockState below = level.getBlockState(pos.below());
            if (!below.getFluidState().getType().isSame(this) && below.canBeReplaced(this)) {
                return;
            }
        }
        super.spread(level, pos, state, fluidState);
    }

    @Override
    protected void animateTick(Level level, BlockPos pos, FluidState state, RandomSource random) {
        if (state.isSource())
            return; // only flowing void essence vapours

        BlockPos belowPos = pos.below();
        boolean falling = state.getValue(FALLING);
        boolean liquidBelow = level.getFluidState(belowPos).getType().isSame(this);

        // A hanging end is the bottom of a long column over air. Landing is a fall onto a non-air,
        // non-essence block.
        boolean hangingEnd = falling && !liquidBelow
                && level.getBlockState(belowPos).isAir()
                && fallingColumn(level, pos) >= MAX_FALL;
        boolean landing = falling && !liquidBelow && !level.getBlockState(belowPos).isAir();
        // Only the low trailing fringe (amount <= 3), tracing the horizontal reach of the pool.
        boolean spreadEnd = !falling && state.getAmount() <= 3;

        if (!hangingEnd && !landing && !spreadEnd)
            return;

        // One or two wisps per call, with even odds.
        int wisps = random.nextBoolean() ? 2 : 1;
        for (int i = 0; i < wisps; i++) {
            // x and z stay 0.1 inside the block edges, in [0.1, 0.9).
            double x = pos.getX() + 0.1 + random.nextDouble() * 0.8;
            double z = pos.getZ() + 0.1 + random.nextDouble() * 0.8;
            double y;
            if (hangingEnd) {
                // Just under the hanging end, 0.1 to 0.3 below the block.
                y = pos.getY() - 0.1 - random.nextDouble() * 0.2;
            } else if (landing) {
                // Near the top of the block it lands on, 0.7 to 0.9 up.
                y = pos.getY() + 0.7 + random.nextDouble() * 0.2;
            } else {
                // just above the trailing film
                y = pos.getY() + state.getOwnHeight() + 0.05;
            }
            // Tinted void vapour wisp.
            level.addParticle(ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, VAPOUR_COLOUR), x, y, z, 0.0, 0.6, 0.0);
        }
    }

    /** Length of the contiguous falling (FALLING) void essence column starting at {@code pos}, going up. */
    private int fallingColumn(Level level, BlockPos pos) {
        int count = 0;
        BlockPos.MutableBlockPos cursor = pos.mutable();
        // The loop is bounded, so the result is at most MAX_FALL + 1 (11). That is enough for the
        // >= MAX_FALL checks.
        while (count <= MAX_FALL) {
            FluidState fluid = level.getFluidState(cursor);
            // The column ends at the first block that is not this fluid, a source, or not falling.
            if (!fluid.getType().isSame(this) || fluid.isSource() || !fluid.getValue(FALLING))
                break;
            count++;
            cursor.move(Direction.UP);
        }
        return count;
    }

    public static class Flowing extends VoidEssenceFluid {
        public Flowing(Properties properties) {
            super(properties);
            // New flowing states default to level 7.
            this.registerDefaultState(this.getStateDefinition().any().setValue(LEVEL, 7));
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            // Only the flowing fluid carries LEVEL. The source has no LEVEL property, so its
            // amount is fixed below.
            builder.add(LEVEL);
        }

        @Override
        public int getAmount(FluidState state) {
            return state.getValue(LEVEL);
        }

        @Override
        public boolean isSource(FluidState state) {
            return false;
        }
    }

    public static class Source extends VoidEssenceFluid {
        public Source(Properties properties) {
            super(properties);
        }

        @Override
        public int getAmount(FluidState state) {
            // Sources are always full at 8.
            return 8;
        }

        @Override
        public boolean isSource(FluidState state) {
            return true;
        }
    }
}
