/*
 * Turns the members of a chain box run together by giving a kinetic transfer ratio between
 * neighbouring boxes. It reads only the block states that ChainDriveBlock.connect has already
 * worked out.
 */
package mod.workling.content.kinetics.chainDrive;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block entity of a chain box. The chain turns the boxes of a run at the same speed.
 */
public class ChainDriveBlockEntity extends KineticBlockEntity {

	public ChainDriveBlockEntity(BlockPos pos, BlockState state) {
		super(AllBlockEntityTypes.CHAIN_DRIVE.get(), pos, state);
	}

	@Override
	protected float propagateRotationTo(KineticBlockEntity target, BlockPos diff) {
		// Lone boxes (NONE) and anything other than a chain box get 0, which means no transfer.
		BlockState from = getBlockState(), to = target.getBlockState();
		if (!(to.getBlock() instanceof ChainDriveBlock) || from.getValue(ChainDriveBlock.PART) == ChainDriveBlock.Part.NONE
			|| to.getValue(ChainDriveBlock.PART) == ChainDriveBlock.Part.NONE)
			return 0;
		Direction.Axis line = ChainDriveBlock.connectionAxis(from);
		// fromDelta is null for any offset that is not a single block step, so only direct
		// neighbours can pass 1, the same speed.
		Direction step = Direction.fromDelta(diff.getX(), diff.getY(), diff.getZ());
		// Both boxes must be joined along the same line and sit next to each other on it. Two
		// boxes side by side on a line neither is joined along stay separate.
		return step != null && step.getAxis() == line && ChainDriveBlock.connectionAxis(to) == line ? 1 : 0;
	}
}
