/*
 * Helpers that a golem block calls from its placement, fluid and neighbour-update hooks so that an
 * aquatic block placed in water stays waterlogged. atPlacement sets the WATERLOGGED property once,
 * and fluid and scheduleWater only read that property back afterwards, so a block whose state
 * lacks it always acts dry.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/** The golem blocks of the water golems, which keep the water they are placed in. */
public final class AquaticGolemBlocks {

    private AquaticGolemBlocks() {}

    /** The state to place: waterlogged when the block is aquatic and goes into water. */
    public static BlockState atPlacement(BlockState state, BlockPlaceContext context, boolean aquatic) {
        // Only the fluid at the clicked position counts, and flowing water has its own fluid type,
        // so only a water source makes the block waterlogged. A block that is not aquatic stays
        // dry even inside water.
        boolean water = aquatic && context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER;
        // trySetValue leaves a state that has no WATERLOGGED property unchanged instead of
        // failing.
        return state.trySetValue(BlockStateProperties.WATERLOGGED, water);
    }

    public static FluidState fluid(BlockState state) {
        // A waterlogged block reports a still water source that is not falling, which is what
        // makes it hold water.
        return waterlogged(state) ? Fluids.WATER.getSource(false) : Fluids.EMPTY.defaultFluidState();
    }

    /** Keeps the water of a waterlogged block flowing to its neighbours. */
    public static void scheduleWater(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos) {
        // Schedules a water tick at the game's normal water delay so the water spreads from this
        // block. A dry block schedules nothing.
        if (waterlogged(state)) ticks.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
    }

    private static boolean waterlogged(BlockState state) {
        // States without the property count as dry instead of throwing.
        return state.getOptionalValue(BlockStateProperties.WATERLOGGED).orElse(false);
    }
}
