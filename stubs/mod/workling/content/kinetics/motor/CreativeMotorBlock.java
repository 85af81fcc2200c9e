// Stand-in for the larger program's creative motor: a source of rotation whose shaft sticks out of
// its facing side.
package mod.workling.content.kinetics.motor;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.kinetics.base.DirectionalKineticBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CreativeMotorBlock extends DirectionalKineticBlock {
    public CreativeMotorBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face == state.getValue(FACING);
    }

    @Override
    public BlockEntityType<CreativeMotorBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.CREATIVE_MOTOR.get();
    }
}
