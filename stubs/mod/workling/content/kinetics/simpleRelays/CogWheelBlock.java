// Stand-in for the larger program's cogwheel: a small cog on a shaft along its axis.
package mod.workling.content.kinetics.simpleRelays;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.kinetics.base.KineticBlock;
import mod.workling.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CogWheelBlock extends KineticBlock implements ICogWheel {
    public CogWheelBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.AXIS);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(BlockStateProperties.AXIS);
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face.getAxis() == getRotationAxis(state);
    }

    @Override
    public BlockEntityType<KineticBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.COGWHEEL.get();
    }

    /**
     * This is always true in this stub, unlike the program's cogwheel block, which also makes
     * large cogwheels that answer false here.
     */
    @Override
    public boolean isSmallCog() {
        return true;
    }
}
