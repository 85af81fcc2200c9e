// Stand-in for the game's player inventory menu: crafting result 0, crafting grid 1-4, armour 5-8,
// main inventory 9-35, hotbar 36-44 and the off hand 45. Of the game's shift-click rules, the stand-in
// has only the last: from a slot outside the main inventory and hotbar, into them.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public final boolean active;
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.active = active;
        this.owner = owner;
        // One plain container stands in for the result slot and the 2x2 grid, so nothing is
        // crafted; the armour slots below also take any item, unlike the game's.
        SimpleContainer crafting = new SimpleContainer(5);
        for (int i = 0; i < 5; i++)
            addSlot(new Slot(crafting, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        for (int i = 0; i < 4; i++)
            addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        for (int i = 0; i < 27; i++)
            addSlot(new Slot(inventory, 9 + i, 8 + i % 9 * 18, 84 + i / 9 * 18));
        for (int i = 0; i < 9; i++)
            addSlot(new Slot(inventory, i, 8 + i * 18, 142));
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (index >= 9 && index < 45 || !slot.hasItem())
            return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack before = stack.copy();
        if (!moveItemStackTo(stack, 9, 45, false))
            return ItemStack.EMPTY;
        // The moved part was split off the slot's stack; the slot is emptied only after.
        if (stack.isEmpty())
            slot.setByPlayer(ItemStack.EMPTY, before);
        else
            slot.setChanged();
        return before;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
