package mod.workling;

import java.util.function.Function;

import mod.workling.foundation.registry.BlockEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's blocks. Each has a block item of the same name, registered in {@link AllItems}.
 */
public class AllBlocks {

    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, Workling.ID);

    /** Registers the block and its block item under the name. */
    static <T extends Block> BlockEntry<T> block(String name, Function<BlockBehaviour.Properties, T> factory) {
        return block(name, factory, (block, properties) -> new BlockItem(block, properties));
    }

    static <T extends Block> BlockEntry<T> block(String name, Function<BlockBehaviour.Properties, T> factory,
            java.util.function.BiFunction<T, Item.Properties, ? extends Item> item) {
        BlockEntry<T> entry = blockWithoutItem(name, factory);
        AllItems.item(name, properties -> item.apply(entry.get(), properties));
        return entry;
    }

    /** Registers the block alone, for blocks no item places (a fluid's liquid block). */
    static <T extends Block> BlockEntry<T> blockWithoutItem(String name, Function<BlockBehaviour.Properties, T> factory) {
        return new BlockEntry<>(BLOCKS.register(name, () -> factory.apply(BlockBehaviour.Properties.of())));
    }

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
