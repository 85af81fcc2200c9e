// Stand-in for the larger program's chute: plain or of glass.
package mod.workling.content.logistics.chute;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class ChuteBlock extends AbstractChuteBlock {
    public static final BooleanProperty GLASS = BooleanProperty.create("glass");

    public ChuteBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(GLASS, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(GLASS);
    }
}
