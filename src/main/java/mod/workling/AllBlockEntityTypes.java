package mod.workling;

import java.util.function.Supplier;

import mod.workling.content.logistics.packagePort.frogport.FrogportBlockEntity;
import mod.workling.content.logistics.stockTicker.StockTickerBlockEntity;
import mod.workling.content.processing.burner.BlazeBurnerBlockEntity;
import mod.workling.foundation.registry.BlockEntityEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's block entity types.
 */
public class AllBlockEntityTypes {

    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, Workling.ID);

    public static final BlockEntityEntry<StockTickerBlockEntity> STOCK_TICKER = blockEntity("stock_ticker",
        (pos, state) -> new StockTickerBlockEntity(AllBlockEntityTypes.STOCK_TICKER.get(), pos, state), AllBlocks.STOCK_TICKER);
    public static final BlockEntityEntry<FrogportBlockEntity> PACKAGE_FROGPORT = blockEntity("package_frogport",
        (pos, state) -> new FrogportBlockEntity(AllBlockEntityTypes.PACKAGE_FROGPORT.get(), pos, state), AllBlocks.PACKAGE_FROGPORT);
    public static final BlockEntityEntry<BlazeBurnerBlockEntity> BLAZE_BURNER = blockEntity("blaze_burner",
        (pos, state) -> new BlazeBurnerBlockEntity(AllBlockEntityTypes.BLAZE_BURNER.get(), pos, state), AllBlocks.BLAZE_BURNER);

    @SafeVarargs
    static <T extends BlockEntity> BlockEntityEntry<T> blockEntity(String name, BlockEntityType.BlockEntitySupplier<T> factory,
            Supplier<? extends Block>... blocks) {
        return new BlockEntityEntry<>(BLOCK_ENTITY_TYPES.register(name, () -> {
            Block[] valid = new Block[blocks.length];
            for (int i = 0; i < blocks.length; i++)
                valid[i] = blocks[i].get();
            return new BlockEntityType<>(factory, valid);
        }));
    }

    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }
}
