/*
 * Wraps the deferred holder of a block and adds shortcuts for its id, default state, item form and
 * stacks, each resolving the block at call time.
 */
package mod.workling.foundation.registry;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * A registered block of the mod, with the shortcuts its callers use.
 */
public class BlockEntry<T extends Block> implements Supplier<T> {
    private final DeferredHolder<Block, T> holder;

    public BlockEntry(DeferredHolder<Block, T> holder) {
        this.holder = holder;
    }

    @Override
    public T get() {
        return holder.get();
    }

    public Identifier getId() {
        // The registry name comes from the holder without resolving the block.
        return holder.getId();
    }

    public BlockState getDefaultState() {
        return get().defaultBlockState();
    }

    public boolean has(BlockState state) {
        // This is true for every state of this block, whatever its property values.
        return state.is(get());
    }

    public Item asItem() {
        return get().asItem();
    }

    public ItemStack asStack() {
        return asStack(1);
    }

    public ItemStack asStack(int count) {
        // Each call builds a new stack, and the count is passed through as given.
        return new ItemStack(get(), count);
    }

    public boolean isIn(ItemStack stack) {
        // Matches by the block's item form, so any stack of that item counts.
        return stack.is(asItem());
    }
}
