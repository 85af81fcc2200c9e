/*
 * Adds FACING to a kinetic block and chooses it on placement. It prefers to line up with a
 * neighbour's shaft and otherwise faces the player.
 */
package mod.workling.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A turning block that faces one of the six directions.
 */
public abstract class DirectionalKineticBlock extends KineticBlock {

	public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

	protected DirectionalKineticBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// FACING is added before the parent's properties, and PumpBlock adds TURNED before calling
		// here, so every level's properties end up in one definition.
		builder.add(FACING);
		super.createBlockStateDefinition(builder);
	}

	/**
	 * The facing a placement prefers: toward the neighbouring shaft that reaches into this block, so
	 * the two join. Null when no shaft does, or shafts do along different axes.
	 */
	public Direction getPreferredFacing(BlockPlaceContext context) {
		Direction preferred = null;
		// Sides are visited in Direction.values() order, and among shafts on one axis the later
		// side wins: shafts both above and below give UP.
		for (Direction side : Direction.values()) {
			BlockPos pos = context.getClickedPos().relative(side);
			BlockState neighbour = context.getLevel().getBlockState(pos);
			// The neighbour is asked about its own face toward this block, side.getOpposite(), so
			// only a shaft actually pointing here counts.
			if (!(neighbour.getBlock() instanceof IRotate rotate)
					|| !rotate.hasShaftTowards(context.getLevel(), pos, neighbour, side.getOpposite()))
				continue;
			// Shafts on two different axes leave no single choice, so null is returned at once,
			// without looking at the remaining sides.
			if (preferred != null && preferred.getAxis() != side.getAxis())
				return null;
			preferred = side;
		}
		return preferred;
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Without a preference the block faces the player.
		Direction preferred = getPreferredFacing(context);
		// A player looking north places the block facing south.
		Direction facing = preferred != null ? preferred : context.getNearestLookingDirection().getOpposite();
		return defaultBlockState().setValue(FACING, facing);
	}
}
