/*
 * Extends the player's inventory menu. After the menu is built, the gear slots are appended
 * through PlayerGearSlot. A shift-click on an inventory-side slot is first tested against the gear
 * slots, and a single item moves there when it fits. Otherwise the game's own quick-move runs
 * unchanged.
 */
package mod.workling.foundation.mixin;

import mod.workling.content.equipment.backpack.PlayerBackpackItem;
import mod.workling.content.equipment.backpack.PlayerGear;
import mod.workling.content.equipment.backpack.PlayerGearSlot;
import mod.workling.content.equipment.jetpack.Jetpack;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The player's gear slots in the inventory menu, after its own 46 (menu indices 46 to 71), and
 * shift-clicks that route jetpack parts and backpacks into them.
 */
@Mixin(InventoryMenu.class)
public abstract class InventoryMenuMixin extends AbstractContainerMenu {
    private InventoryMenuMixin() {
        // This satisfies the compiler for extending the menu class; it is not what builds the
        // menu.
        super(null, 0);
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void workling$addGearSlots(Inventory inventory, boolean active, Player owner, CallbackInfo ci) {
        // Runs at RETURN, so the game's own slots already exist and the gear slots follow them in
        // index order.
        PlayerGearSlot.addTo(owner, this::addSlot);
    }

    /**
     * A jetpack engine or fuel tank shift-clicked in the inventory goes into its empty jetpack slot,
     * a backpack onto an empty back; anything else moves as the game moves it.
     */
    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void workling$moveIntoGear(Player player, int index, CallbackInfoReturnable<ItemStack> cir) {
        // Slots below 9 are skipped; in the game's menu these are the crafting output, grid and
        // armour. The gear slots themselves are also skipped, so their shift-clicks stay the
        // game's.
        if (index < 9 || index >= PlayerGearSlot.FIRST_MENU_INDEX)
            return;
        Slot from = slots.get(index);
        ItemStack stack = from.getItem();
        // A negative value means no gear slot. The jetpack check goes first, and a backpack is
        // tried only when the back is empty.
        int gear = Jetpack.slotFor(player, stack);
        if (gear < 0 && stack.getItem() instanceof PlayerBackpackItem && PlayerGear.back(player).isEmpty())
            gear = PlayerGear.BACK;
        if (gear < 0)
            return;
        // Gear values are offsets from FIRST_MENU_INDEX; for example, BACK maps to
        // FIRST_MENU_INDEX + BACK.
        Slot to = slots.get(PlayerGearSlot.FIRST_MENU_INDEX + gear);
        // When the target refuses the stack, nothing moves and the game's quick-move runs instead.
        if (!to.mayPlace(stack))
            return;
        // split(1) takes one item off the source stack in place, so a stack of 3 leaves 2 behind.
        to.set(stack.split(1));
        from.setChanged();
        // Returning EMPTY ends the game's quick move for this click, so one shift-click moves one
        // item.
        cir.setReturnValue(ItemStack.EMPTY);
    }
}
