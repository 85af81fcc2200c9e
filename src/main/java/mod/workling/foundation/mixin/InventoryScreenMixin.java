/*
 * Routes the survival inventory screen's drawing through InventoryScreenArt. The single background
 * blit in renderBg is replaced by the mod's background and panel, and the game's labels are
 * suppressed in favour of the art's own. The outside-click test is relaxed over the panel. Each
 * piece is told whether the recipe book is open.
 */
package mod.workling.foundation.mixin;

import mod.workling.content.equipment.backpack.InventoryScreenArt;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.InventoryMenu;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The survival inventory draws the mod's art: the trimmed background, the worn pack's panel and the
 * labels; a click on the panel is no click outside the window.
 */
@Mixin(InventoryScreen.class)
public abstract class InventoryScreenMixin extends AbstractContainerScreen<InventoryMenu> {
    /**
     * The screen's recipe book, queried at draw and click time for its visibility.
     */
    @Shadow
    @Final
    private RecipeBookComponent recipeBookComponent;

    private InventoryScreenMixin() {
        // This satisfies the compiler for extending the screen class; it is not what builds the
        // screen.
        super(null, null, null);
    }

    /** In place of the game's background: the trimmed one, then the pack's panel. */
    @Redirect(method = "renderBg", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blit(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIFFIIII)V"))
    private void workling$drawBackground(GuiGraphicsExtractor graphics, RenderPipeline pipeline, Identifier texture, int x, int y,
            float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // The redirected blit's arguments are ignored and the position comes from leftPos and
        // topPos. The target descriptor must match the blit overload that renderBg calls for the
        // redirect to find its call.
        InventoryScreenArt.drawBackground(graphics, leftPos, topPos);
        // The panel is drawn after the background so that it sits on top.
        InventoryScreenArt.drawPanel(graphics, menu, leftPos, topPos, recipeBookComponent.isVisible());
    }

    @Inject(method = "renderLabels", at = @At("HEAD"), cancellable = true)
    private void workling$drawLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY, CallbackInfo ci) {
        // Because this is cancelled at HEAD, the game's own titles are never drawn.
        InventoryScreenArt.drawLabels(graphics, font, recipeBookComponent.isVisible());
        ci.cancel();
    }

    @Inject(method = "hasClickedOutside", at = @At("RETURN"), cancellable = true)
    private void workling$clickOnPanel(double mouseX, double mouseY, int left, int top, CallbackInfoReturnable<Boolean> cir) {
        // Only a click already judged outside is reconsidered; one over the panel is turned back
        // to inside, so a carried stack is not thrown out as if dropped outside the window.
        if (cir.getReturnValueZ() && InventoryScreenArt.onPanel(mouseX, mouseY, left, top, recipeBookComponent.isVisible()))
            cir.setReturnValue(false);
    }
}
