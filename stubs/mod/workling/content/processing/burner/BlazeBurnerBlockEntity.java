// Stand-in for the larger program's blaze burner block entity: only the stock ticker the burner
// keeps stock for, which its link alone decides.
package mod.workling.content.processing.burner;

import mod.workling.content.logistics.stockTicker.StockKeeperLinks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlazeBurnerBlockEntity extends BlockEntity {
    public BlazeBurnerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The stock ticker the burner at the position is linked to, or null. */
    public static BlockPos getStockTicker(Level level, BlockPos burner) {
        return StockKeeperLinks.tickerOf(level, burner);
    }
}
