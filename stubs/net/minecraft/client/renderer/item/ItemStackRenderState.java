// Stand-in for the game's snapshot of an item for drawing: the stack it shows, if any.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    ItemStack stack = ItemStack.EMPTY;

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    /**
     * Draws nothing, whereas the game's state submits its resolved model layers here.
     */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
    }
}
