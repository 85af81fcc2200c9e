// Stand-in for catnip's fluid drawing helpers. The stand-in draws nothing.
package net.createmod.catnip.api.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.neoforged.neoforge.fluids.FluidStack;

public final class FluidRenderHelper {
    private FluidRenderHelper() {}

    /**
     * Every argument is ignored, while catnip's helper draws the fluid filling the given box.
     */
    public static void submitFluidBox(SubmitNodeCollector collector, FluidStack fluid, float xMin, float yMin, float zMin,
            float xMax, float yMax, float zMax, PoseStack poseStack, int light, boolean renderBottom, boolean invertGasses) {
    }
}
