// Stand-in for the larger program's smart chute: plain or of glass, and powered or not.
package mod.workling.content.logistics.chute;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class SmartChuteBlock extends AbstractChuteBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public SmartChuteBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(ChuteBlock.GLASS, false).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ChuteBlock.GLASS, POWERED);
    }
}
