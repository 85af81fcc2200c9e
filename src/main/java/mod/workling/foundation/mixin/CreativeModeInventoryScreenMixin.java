/*
 * Adds to the creative screen's background pass: each frame it lays the gear slots out for the
 * inventory or backpack view, then draws either the gear frames or the backpack panel, plus a
 * toggle button while a backpack is worn. A click on that button is caught before the screen's own
 * click handling and flips a static flag, which outlives any single screen instance. Turning the
 * backpack view off re-selects the current tab so the game places its slots again.
 */
package mod.workling.foundation.mixin;

import mod.workling.content.equipment.backpack.CreativeGearTab;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The creative inventory tab's gear: the two gear slots beside the armour, and, while a backpack
 * is worn, a screen-drawn tab button at the window's lower right that switches to the backpack view.
 */
@Mixin(CreativeModeInventoryScreen.class)
public abstract class CreativeModeInventoryScreenMixin extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    /** Whether the backpack view is chosen; it shows only on the inventory tab with a pack worn. */
    @Unique
    private static boolean workling$backpackTab;

    /**
     * This satisfies the compiler for extending the screen class; it is not what builds the
     * screen.
     */
    private CreativeModeInventoryScreenMixin() {
        super(null, null, null);
    }

    /**
     * The screen's static selected tab, read so the current tab can be selected again.
     */
    @Shadow
    private static CreativeModeTab selectedTab;

    @Shadow
    public abstract boolean isInventoryOpen();

    /**
     * A shadowed stub; calls reach the screen's real tab switch.
     */
    @Shadow
    private void selectTab(CreativeModeTab tab) {
    }

    @Unique
    private int workling$tabX() {
        // The button sits flush against the window's right edge; for example, leftPos 100 with
        // imageWidth 195 gives x 295.
        return leftPos + imageWidth;
    }

    @Unique
    private int workling$tabY() {
        // The button starts 4 pixels above the window's bottom edge; for example, topPos 50 with
        // imageHeight 136 gives y 182.
        return topPos + imageHeight - 4;
    }

    @Unique
    private boolean workling$onTab(double mouseX, double mouseY) {
        // A half-open box: the left and top edges are inside and the right and bottom edges are
        // outside, so the button covers exactly TAB_W by TAB_H pixels.
        return mouseX >= workling$tabX() && mouseX < workling$tabX() + CreativeGearTab.TAB_W
            && mouseY >= workling$tabY() && mouseY < workling$tabY() + CreativeGearTab.TAB_H;
    }

    /**
     * Runs after the screen's background on every frame.
     */
    @Inject(method = "renderBg", at = @At("TAIL"))
    private void workling$drawGear(GuiGraphicsExtractor graphics, float partialTick, int mouseX, int mouseY, CallbackInfo ci) {
        ItemStack pack = CreativeGearTab.wornBackpack();
        // The remembered choice counts only while a pack is worn and the inventory tab is open;
        // the flag itself stays set otherwise, so the view comes back when both hold again.
        boolean backpackView = workling$backpackTab && pack != null && isInventoryOpen();
        // Layout runs before the early return, so on other tabs the slots are still placed with
        // backpackView false.
        CreativeGearTab.layout(menu.slots, backpackView);
        if (!isInventoryOpen())
            return;
        if (backpackView)
            CreativeGearTab.drawBackpackTab(graphics, font, leftPos, topPos, pack, CreativeGearTab.capacity());
        else
            CreativeGearTab.drawGearFrames(graphics, leftPos, topPos);
        // The button and its tooltip show only while a pack is worn, in either view.
        if (pack != null) {
            CreativeGearTab.drawTabButton(graphics, workling$tabX(), workling$tabY(), backpackView, pack);
            if (workling$onTab(mouseX, mouseY))
                graphics.setTooltipForNextFrame(font, CreativeGearTab.tabName(pack), mouseX, mouseY);
        }
    }

    /**
     * Runs at HEAD so the screen's own click handling never sees a click on the button; setting
     * true consumes the click.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void workling$clickTab(MouseButtonEvent click, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        if (isInventoryOpen() && CreativeGearTab.wornBackpack() != null && workling$onTab(click.x(), click.y())) {
            workling$backpackTab = !workling$backpackTab;
            // The backpack view parked the inventory's slots; choosing the tab again places them anew.
            if (!workling$backpackTab)
                selectTab(selectedTab);
            cir.setReturnValue(true);
        }
    }
}
