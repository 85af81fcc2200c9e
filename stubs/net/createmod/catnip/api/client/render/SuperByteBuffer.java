// Stand-in for catnip's baked geometry buffer: a base transform from baking, plus the transform and
// light set on it for the next draw. The stand-in bakes no vertices, so drawing it adds nothing.
package net.createmod.catnip.api.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.Direction;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class SuperByteBuffer {
    private final Matrix4f baked;
    private final Matrix4f transforms = new Matrix4f();
    private int light;

    public SuperByteBuffer(Matrix4f baked) {
        this.baked = new Matrix4f(baked);
    }

    public SuperByteBuffer translate(float x, float y, float z) {
        transforms.translate(x, y, z);
        return this;
    }

    public SuperByteBuffer rotateCentered(Quaternionf rotation) {
        transforms.translate(.5f, .5f, .5f).rotate(rotation).translate(-.5f, -.5f, -.5f);
        return this;
    }

    /** Turns by the angle, in radians, about the axis of the direction through the block's centre. */
    public SuperByteBuffer rotateCentered(float radians, Direction axis) {
        return rotateCentered(new Quaternionf().rotateAxis(radians, new Vector3f(axis.getStepX(), axis.getStepY(), axis.getStepZ())));
    }

    public SuperByteBuffer light(int packedLight) {
        light = packedLight;
        return this;
    }

    /** The transform set since the last reset, applied after the baked one. */
    public Matrix4f transforms() {
        return new Matrix4f(transforms).mul(baked);
    }

    public int getLight() {
        return light;
    }

    /** Clears what was set for a draw, leaving the baked buffer as it was. */
    public void reset() {
        transforms.identity();
        light = 0;
    }

    public void renderInto(PoseStack.Pose pose, Matrix4f transforms, int light, VertexConsumer consumer) {
    }
}
