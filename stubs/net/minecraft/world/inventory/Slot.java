// Stand-in for the game's menu slot: one slot of a container, shown at a place in the screen.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    /** The slot's place in its menu, set when the menu adds it. */
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() {
        return slot;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    /** A player's action puts the stack in the slot. */
    public void setByPlayer(ItemStack stack) {
        setByPlayer(stack, getItem());
    }

    /** A player's action puts the stack in the slot, in place of the old one as it was before the action. */
    public void setByPlayer(ItemStack stack, ItemStack old) {
        set(stack);
    }

    public void setChanged() {
        container.setChanged();
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    public boolean mayPickup(Player player) {
        return true;
    }

    public int getMaxStackSize() {
        return container.getMaxStackSize();
    }

    public int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    public boolean isActive() {
        return true;
    }

    /** The sprite shown in the empty slot, or null. */
    public net.minecraft.resources.Identifier getNoItemIcon() {
        return null;
    }
}
