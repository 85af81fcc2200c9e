// Stand-in for the game's plain list-backed container.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public SimpleContainer(ItemStack... stacks) {
        items = new ArrayList<>(List.of(stacks));
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The stack is stored exactly as given, while the game's SimpleContainer also trims it to
        // the container's stack limit here.
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack taken = getItem(slot).split(count);
        if (!taken.isEmpty())
            setChanged();
        return taken;
    }

    /** Adds the stack to matching stacks first, then to empty slots; returns what did not fit. */
    public ItemStack addItem(ItemStack stack) {
        ItemStack rest = stack.copy();
        for (int pass = 0; pass < 2 && !rest.isEmpty(); pass++)
            for (int i = 0; i < items.size() && !rest.isEmpty(); i++) {
                ItemStack in = items.get(i);
                int limit = Math.min(getMaxStackSize(), rest.getMaxStackSize());
                if (pass == 0 && !in.isEmpty() && ItemStack.isSameItemSameComponents(in, rest)) {
                    int moved = Math.min(rest.getCount(), limit - in.getCount());
                    if (moved > 0) {
                        in.grow(moved);
                        rest.shrink(moved);
                    }
                } else if (pass == 1 && in.isEmpty()) {
                    items.set(i, rest.split(limit));
                }
            }
        setChanged();
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        items.set(slot, ItemStack.EMPTY);
        return stack;
    }

    /**
     * Does nothing in this stub, while the game's SimpleContainer notifies its registered
     * listeners here.
     */
    @Override
    public void setChanged() {
    }

    public List<ItemStack> getItems() {
        return items;
    }
}
