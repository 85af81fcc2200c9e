// Stand-in for the larger program's stock ticker block: only the block that holds the ticker's
// block entity.
package mod.workling.content.logistics.stockTicker;

import mod.workling.AllBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class StockTickerBlock extends Block implements EntityBlock {
    public StockTickerBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return AllBlockEntityTypes.STOCK_TICKER.get().create(pos, state);
    }
}
