// Stand-in for the larger program's frogport block entity: only the stock ticker it keeps stock
// for, when it is linked to one, and whether and for which address it takes packages.
package mod.workling.content.logistics.packagePort.frogport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class FrogportBlockEntity extends BlockEntity {
    /** The linked stock ticker, or null. */
    public BlockPos stockTicker;
    public boolean acceptsPackages;
    public String addressFilter = "";

    public FrogportBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        if (stockTicker != null)
            output.putLong("StockTicker", stockTicker.asLong());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        long ticker = input.getLongOr("StockTicker", Long.MIN_VALUE);
        stockTicker = ticker == Long.MIN_VALUE ? null : BlockPos.of(ticker);
    }
}
