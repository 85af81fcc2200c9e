// Stand-in for the game's container of item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int DEFAULT_MAX_STACK_SIZE = 99;

    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    ItemStack removeItem(int slot, int count);

    ItemStack removeItemNoUpdate(int slot);

    void setChanged();

    default int getMaxStackSize() {
        return DEFAULT_MAX_STACK_SIZE;
    }

    default int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    default boolean stillValid(net.minecraft.world.entity.player.Player player) {
        // Always true in this stub, whereas in the game each container implements this check
        // itself.
        return true;
    }

    default boolean canPlaceItem(int slot, ItemStack stack) {
        return true;
    }

    default boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++)
            if (!getItem(i).isEmpty())
                return false;
        return true;
    }

    default void clearContent() {
        for (int i = 0; i < getContainerSize(); i++)
            setItem(i, ItemStack.EMPTY);
    }

    default boolean hasAnyMatching(java.util.function.Predicate<ItemStack> filter) {
        for (int i = 0; i < getContainerSize(); i++)
            if (!getItem(i).isEmpty() && filter.test(getItem(i)))
                return true;
        return false;
    }

    default int countItem(net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++)
            if (getItem(i).is(item))
                n += getItem(i).getCount();
        return n;
    }
}
