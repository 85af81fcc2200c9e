// Stand-in for the larger program's stock ticker block entity: only its keeper links, the places
// linked to it as stock keepers. Who counts as a keeper is StockKeeperLinks' rule.
package mod.workling.content.logistics.stockTicker;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class StockTickerBlockEntity extends BlockEntity {
    private final Set<BlockPos> keeperLinks = new LinkedHashSet<>();

    public StockTickerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void addKeeperLink(BlockPos keeper) {
        keeperLinks.add(keeper.immutable());
        setChanged();
    }

    public void removeKeeperLink(BlockPos keeper) {
        if (keeperLinks.remove(keeper))
            setChanged();
    }

    public Collection<BlockPos> getKeeperLinks() {
        return Collections.unmodifiableSet(keeperLinks);
    }

    public boolean isKeeperPresent() {
        return StockKeeperLinks.pickKeeper(level, this, null) != null;
    }

    /** The ticker's removal unlinks its keepers. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        StockKeeperLinks.unlinkAll(level, this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        output.store("KeeperLinks", Codec.LONG.listOf(), keeperLinks.stream().map(BlockPos::asLong).toList());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        keeperLinks.clear();
        input.read("KeeperLinks", Codec.LONG.listOf()).ifPresent(links -> links.forEach(l -> keeperLinks.add(BlockPos.of(l))));
    }
}
