/*
 * A pump block whose kinetic input is a shaft on the side axis: the rotation axis and the faces
 * that accept a shaft both come from shaftAxis, which reads the inherited sideAxis of the state,
 * and the block uses the shaft pump block entity type.
 */
package mod.workling.content.fluids.pump;

import mod.workling.AllBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ShaftPumpBlock extends PumpBlock {

    public ShaftPumpBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public static Direction.Axis shaftAxis(BlockState state) {
        return sideAxis(state);
    }

    @Override
    protected Direction.Axis defaultSideAxis(Direction.Axis flow) {
        // Picks an axis at right angles to a horizontal flow: flow along X gives Z, while flow
        // along Z or Y gives X.
        return flow == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return shaftAxis(state);
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        // Only the two faces on the shaft axis connect; for example, shaft axis X accepts EAST and
        // WEST but no other face.
        return face.getAxis() == shaftAxis(state);
    }

    @Override
    public BlockEntityType<? extends PumpBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.SHAFT_PUMP.get();
    }

    @Override
    public boolean isSmallCog() {
        return false;
    }

    @Override
    public Direction getPreferredFacing(BlockPlaceContext context) {
        return null;
    }
}
