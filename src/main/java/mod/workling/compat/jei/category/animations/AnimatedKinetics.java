/*
 * Draws a small animated scene of blocks for a recipe view. A subclass implements draw and sets
 * the view angles with viewRotation. It then calls scene, which builds a fresh pose stack, scaled
 * and turned by those angles, and hands it with the graphics' scene collector to a callback.
 * Inside that callback each block goes through part with its own offset and turn, so parts don't
 * disturb each other's transforms.
 */
package mod.workling.compat.jei.category.animations;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.model.BlockStateModel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;

/**
 * An animated 3D scene of blocks drawn in a recipe viewer's GUI, seen from a fixed angle.
 */
public abstract class AnimatedKinetics {

    /**
     * Both angles start at 0, so a scene drawn before viewRotation is seen straight on.
     */
    private float xRot;
    private float yRot;

    public abstract void draw(GuiGraphicsExtractor graphics, int xOffset, int yOffset);

    /** The view angles in degrees: tilted about x, then turned about y. */
    protected void viewRotation(float xRot, float yRot) {
        this.xRot = xRot;
        this.yRot = yRot;
    }

    /** Runs a scene of blocks at the given size in pixels a block, seen from the view angles. */
    protected void scene(GuiGraphicsExtractor graphics, int scale, BiConsumer<PoseStack, SubmitNodeCollector> scene) {
        // A new stack for each call, so no transform from an earlier frame or scene carries over.
        PoseStack poseStack = new PoseStack();
        poseStack.scale(scale, scale, scale);
        // The z angle is always 0: the view only tilts and turns, never rolls.
        poseStack.mulPose(new Quaternionf().rotationXYZ(xRot * Mth.DEG_TO_RAD, yRot * Mth.DEG_TO_RAD, 0));
        scene.accept(poseStack, graphics.sceneCollector());
    }

    protected BlockStateModel modelOf(BlockState state) {
        return Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
    }

    /** Draws a block model moved by the offset and turned by the angles, in degrees, about its centre. */
    protected void part(PoseStack poseStack, SubmitNodeCollector collector, BlockStateModel model, BlockState state,
            double x, double y, double z, double xRot, double yRot, double zRot) {
        poseStack.pushPose();
        // The shift to the block's centre, the turn and the shift back make the model turn about
        // its own centre; offset (1, 0, 0) turns about (1.5, 0.5, 0.5).
        poseStack.translate(x + .5, y + .5, z + .5);
        poseStack.mulPose(new Quaternionf().rotationXYZ((float) xRot * Mth.DEG_TO_RAD, (float) yRot * Mth.DEG_TO_RAD, (float) zRot * Mth.DEG_TO_RAD));
        poseStack.translate(-.5, -.5, -.5);
        // Full brightness, so the block looks the same in the GUI whatever the world's light is.
        collector.submitBlockModel(poseStack, model, state, LightTexture.FULL_BRIGHT);
        // Popping restores the scene pose, so the next part starts from the view transform and not
        // from this part's offset.
        poseStack.popPose();
    }
}
