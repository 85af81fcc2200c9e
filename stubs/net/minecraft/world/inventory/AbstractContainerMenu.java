// Stand-in for the game's container menu: a type, an id and its slots.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    /**
     * Gives null for a menu built with no type, as InventoryMenu is; the game throws
     * UnsupportedOperationException then.
     */
    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    /** A button of the menu's screen was pressed; returns whether the menu took it. */
    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /**
     * Moves the stack into the slots from start to end (not included): first onto like stacks, then
     * split into empty slots that take it. Whether any of it moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean backwards) {
        int before = stack.getCount();
        for (int pass = 0; pass < 2; pass++)
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(backwards ? end - 1 - k : start + k);
                ItemStack in = slot.getItem();
                int limit = slot.getMaxStackSize(stack);
                if (pass == 0 && !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack) && in.getCount() < limit) {
                    int moved = Math.min(stack.getCount(), limit - in.getCount());
                    in.grow(moved);
                    stack.shrink(moved);
                    slot.setChanged();
                } else if (pass == 1 && in.isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), limit)));
                    slot.setChanged();
                }
            }
        return stack.getCount() != before;
    }

    /** Shift-click: moves the slot's stack elsewhere; returns the stack as it was, or empty. */
    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);
}
