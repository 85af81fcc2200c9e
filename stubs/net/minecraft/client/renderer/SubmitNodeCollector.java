// Stand-in for the renderer's collector of things to draw this frame; drawing does nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;

public interface SubmitNodeCollector {
    void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay, Object sprite);
}
