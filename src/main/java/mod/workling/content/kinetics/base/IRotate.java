/*
 * The two questions the kinetic network asks of each turning block: the axis it spins about, and
 * which faces its shaft passes through.
 */
package mod.workling.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block that turns: the axis it turns about, and the faces its shaft reaches out of.
 */
public interface IRotate {

	Direction.Axis getRotationAxis(BlockState state);

	boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face);
}
