// Stand-in for the game's player inventory: 36 main slots (the first 9 the hotbar), armour and
// the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < 9;
    }

    public NonNullList<ItemStack> getNonEquipmentItems() {
        return items;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        selected = slot;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    public void setSelectedItem(ItemStack stack) {
        items.set(selected, stack);
    }

    @Override
    public int getContainerSize() {
        return INVENTORY_SIZE + 5;
    }

    private static EquipmentSlot equipmentSlot(int slot) {
        return switch (slot) {
            case 36 -> EquipmentSlot.FEET;
            case 37 -> EquipmentSlot.LEGS;
            case 38 -> EquipmentSlot.CHEST;
            case 39 -> EquipmentSlot.HEAD;
            default -> EquipmentSlot.OFFHAND;
        };
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot < 0 || slot >= getContainerSize())
            return ItemStack.EMPTY;
        return slot < INVENTORY_SIZE ? items.get(slot) : player.getItemBySlot(equipmentSlot(slot));
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < INVENTORY_SIZE)
            items.set(slot, stack);
        else if (slot < getContainerSize())
            player.setItemSlot(equipmentSlot(slot), stack);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        return getItem(slot).split(count);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    /**
     * Does nothing here, while the game counts each change.
     */
    @Override
    public void setChanged() {
    }

    /** Moves the stack into matching stacks, then free main slots; the stack keeps what did not fit. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty())
            return false;
        // Fills matching stacks from slot 0 upward, without the game's preference for the selected
        // slot and the off hand.
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack existing = items.get(i);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                int put = Math.min(stack.getCount(), Math.min(existing.getMaxStackSize(), getMaxStackSize()) - existing.getCount());
                if (put > 0) {
                    existing.grow(put);
                    stack.shrink(put);
                }
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty())
                items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
        return stack.isEmpty();
    }

    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty())
            player.drop(stack.copyAndClear(), false);
    }

    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < INVENTORY_SIZE; i++)
            if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(items.get(i), stack))
                return i;
        return -1;
    }

    /** The first main slot with a matching stack that has room left, the selected one first; or -1. */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        // The game also tries the off-hand slot right after the selected one; here only main slots
        // are searched.
        if (hasRemainingSpace(items.get(selected), stack))
            return selected;
        for (int i = 0; i < INVENTORY_SIZE; i++)
            if (hasRemainingSpace(items.get(i), stack))
                return i;
        return -1;
    }

    private boolean hasRemainingSpace(ItemStack existing, ItemStack stack) {
        return !existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack) && existing.isStackable() && existing.getCount() < getMaxStackSize(existing);
    }

    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++)
            if (items.get(i).isEmpty())
                return i;
        return -1;
    }
}
