/*
 * Draws an animated item drain with fluid inside it. A caller first passes a fluid to withFluid,
 * which returns this so calls can chain, and then calls draw. draw sets a tilted view, renders the
 * drain block model, and fills it with a fluid box. The fluid field carries state between the two
 * calls.
 */
package mod.workling.compat.jei.category.animations;

import mod.workling.AllBlocks;
import mod.workling.foundation.gui.render.GuiElementTransform;

import net.createmod.catnip.api.client.render.FluidRenderHelper;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

import org.joml.Matrix3x2fStack;

public class AnimatedItemDrain extends AnimatedKinetics {

    private FluidStack fluid;

    public AnimatedItemDrain withFluid(FluidStack fluid) {
        this.fluid = fluid;
        return this;
    }

    public void draw(GuiGraphicsExtractor graphics, int xOffset, int yOffset) {
        viewRotation(-15.5f, 22.5f);

        Matrix3x2fStack matrixStack = graphics.pose();
        // Paired with popMatrix at the end so the offset translation does not leak into later GUI
        // drawing.
        matrixStack.pushMatrix();
        matrixStack.translate(xOffset, yOffset);
        int scale = 20;

        BlockState drain = AllBlocks.ITEM_DRAIN.getDefaultState();
        final float sizeA = 0.18812500f;
        // sizeB mirrors sizeA, so the fluid box is inset equally on both sides, spanning 0.188125
        // to 0.811875 of the block.
        final float sizeB = 1 - sizeA;
        scene(graphics, scale, (ps, col) -> {
            part(ps, col, modelOf(drain), drain, 0d, 0d, 0d, 0d, 0d, 0d);

            ps.pushPose();
            GuiElementTransform.flipForGuiRender(ps);
            FluidRenderHelper.submitFluidBox(col, fluid, sizeA, 0.6875f, sizeA, sizeB, 0.84375f, sizeB, ps, LightTexture.FULL_BRIGHT, false, true);
            ps.popPose();
        });

        matrixStack.popMatrix();
    }
}
