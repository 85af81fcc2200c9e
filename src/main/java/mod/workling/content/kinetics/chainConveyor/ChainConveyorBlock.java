/*
 * Gives the chain conveyor its kinetic shape. It always spins about Y, whatever its state, with
 * shaft ends only on its top and bottom faces, so it joins shafts and conveyors directly above and
 * below. It is not a cog, so it never meshes sideways.
 */
package mod.workling.content.kinetics.chainConveyor;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.kinetics.base.KineticBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A chain conveyor: a wheel on an upright shaft, with chains to other conveyors.
 */
public class ChainConveyorBlock extends KineticBlock {

	public ChainConveyorBlock(Properties properties) {
		super(properties);
	}

	@Override
	public Direction.Axis getRotationAxis(BlockState state) {
		return Direction.Axis.Y;
	}

	@Override
	public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
		return face.getAxis() == Direction.Axis.Y;
	}

	@Override
	public BlockEntityType<ChainConveyorBlockEntity> getBlockEntityType() {
		// KineticBlock uses this type both to create the entity and to tick it.
		return AllBlockEntityTypes.CHAIN_CONVEYOR.get();
	}
}
