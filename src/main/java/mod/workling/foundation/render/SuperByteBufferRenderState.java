/*
 * Splits drawing a buffer into two steps. capture records the buffer's transform and light and
 * then resets the buffer. submit later hands the collector a geometry callback that renders the
 * buffer with those recorded values.
 */
package mod.workling.foundation.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.createmod.catnip.api.client.render.SuperByteBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.SubmitNodeCollector;

import org.joml.Matrix4f;

/**
 * A buffer as it was set up for one frame: the transform and light taken when the render state was
 * extracted, so the shared buffer is free again before the frame is submitted.
 */
public final class SuperByteBufferRenderState {
    private final SuperByteBuffer buffer;
    private final Matrix4f transforms;
    private final int light;

    private SuperByteBufferRenderState(SuperByteBuffer buffer, Matrix4f transforms, int light) {
        this.buffer = buffer;
        this.transforms = transforms;
        this.light = light;
    }

    /** Takes the buffer's transform and light, and clears them from the buffer. */
    public static SuperByteBufferRenderState capture(SuperByteBuffer buffer) {
        // The transform and light are read before reset clears the buffer; reversing the order
        // would capture cleared values.
        SuperByteBufferRenderState state = new SuperByteBufferRenderState(buffer, buffer.transforms(), buffer.getLight());
        buffer.reset();
        return state;
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, RenderType renderType) {
        // The callback runs when the collector renders, not here; it uses the pose it is handed
        // along with the captured transform and light.
        collector.submitCustomGeometry(poseStack, renderType, (pose, consumer) -> buffer.renderInto(pose, transforms, light, consumer));
    }
}
