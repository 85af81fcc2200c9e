/*
 * Gives one pose-stack flip for drawing world-space geometry in GUI space.
 */
package mod.workling.foundation.gui.render;

import com.mojang.blaze3d.vertex.PoseStack;

/**
 * Transforms for drawing world geometry inside GUI scenes.
 */
public final class GuiElementTransform {

    private GuiElementTransform() {}

    /**
     * GUI scenes run y downward, world geometry upward: flips the y axis about the middle of the
     * block, so the geometry stands upright and in its own place.
     */
    public static void flipForGuiRender(PoseStack poseStack) {
        // The order matters: a vertex is first negated and then lifted, so y=0 lands at 1 and y=1
        // at 0, keeping the unit block within the same span.
        poseStack.translate(0, 1, 0);
        poseStack.scale(1, -1, 1);
    }
}
