// Stand-in for the game's creative inventory screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    private boolean inventoryOpen;

    public CreativeModeInventoryScreen(Player player) {
        super(new ItemPickerMenu(), player.getInventory(), Component.empty());
    }

    @Override
    protected void renderBg(net.minecraft.client.gui.GuiGraphicsExtractor graphics, float partialTick, int mouseX, int mouseY) {
    }

    /** Whether the survival-inventory tab is chosen. */
    public boolean isInventoryOpen() {
        // Always false here, as nothing sets it; the game's screen checks whether its inventory
        // tab is the selected one.
        return inventoryOpen;
    }

    /** The menu of the item tabs, over a container of picked items. */
    public static class ItemPickerMenu extends AbstractContainerMenu {
        public static final SimpleContainer CONTAINER = new SimpleContainer(45);

        public ItemPickerMenu() {
            super(null, 0);
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            return ItemStack.EMPTY;
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }
    }
}
