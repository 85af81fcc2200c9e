/*
 * Wraps the deferred holder of an item, adding its id, stack construction and stack matching, each
 * resolving the item at call time.
 */
package mod.workling.foundation.registry;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * A registered item of the mod, with the shortcuts its callers use.
 */
public class ItemEntry<T extends Item> implements Supplier<T> {
    private final DeferredHolder<Item, T> holder;

    public ItemEntry(DeferredHolder<Item, T> holder) {
        this.holder = holder;
    }

    @Override
    public T get() {
        return holder.get();
    }

    public Identifier getId() {
        return holder.getId();
    }

    public ItemStack asStack() {
        return asStack(1);
    }

    public ItemStack asStack(int count) {
        // Each call builds a new stack, and the count is passed through as given.
        return new ItemStack(get(), count);
    }

    public boolean isIn(ItemStack stack) {
        // Matches by item only, so count and other stack data are ignored.
        return stack.is(get());
    }
}
