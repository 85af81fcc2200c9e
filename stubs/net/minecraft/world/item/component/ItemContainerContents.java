// Stand-in for the game's item container contents component: the stacks a container item holds.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;

import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    public static final Codec<ItemContainerContents> CODEC = ItemStack.CODEC.listOf()
        .xmap(ItemContainerContents::fromItems, c -> c.items);

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    /** Copies of the non-empty stacks. */
    public static ItemContainerContents fromItems(List<ItemStack> items) {
        List<ItemStack> kept = new ArrayList<>();
        for (ItemStack stack : items)
            if (!stack.isEmpty())
                kept.add(stack.copy());
        return kept.isEmpty() ? EMPTY : new ItemContainerContents(List.copyOf(kept));
    }

    public Stream<ItemStack> nonEmptyItemCopyStream() {
        return items.stream().map(ItemStack::copy);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemContainerContents other) || other.items.size() != items.size())
            return false;
        for (int i = 0; i < items.size(); i++)
            if (!ItemStack.matches(items.get(i), other.items.get(i)))
                return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (ItemStack stack : items)
            hash = 31 * hash + stack.getItem().hashCode() * 31 + stack.getCount();
        return hash;
    }
}
