// Stand-in for the game's item container contents component: the stacks a container item holds, by slot.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    /**
     * Saves one list by position, empty stacks included; the game saves only filled slots, each
     * with its slot number, and caps how many.
     */
    public static final Codec<ItemContainerContents> CODEC = ItemStack.OPTIONAL_CODEC.listOf()
        .xmap(ItemContainerContents::fromItems, c -> c.items);

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    /** Copies of the stacks; trailing empty slots are dropped. */
    public static ItemContainerContents fromItems(List<ItemStack> stacks) {
        int size = stacks.size();
        while (size > 0 && stacks.get(size - 1).isEmpty())
            size--;
        List<ItemStack> items = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
            items.add(stacks.get(i).copy());
        return new ItemContainerContents(items);
    }

    /** Copies the stacks into the list, slot by slot, as far as it reaches. */
    public void copyInto(NonNullList<ItemStack> list) {
        for (int i = 0; i < list.size(); i++)
            list.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
    }

    public Stream<ItemStack> nonEmptyItemCopyStream() {
        return items.stream().filter(s -> !s.isEmpty()).map(ItemStack::copy);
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
