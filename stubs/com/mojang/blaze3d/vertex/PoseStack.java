// Stand-in for the renderer's stack of transforms.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Quaternionfc;

public class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    public void pushPose() {
        poses.push(new Matrix4f(poses.peek()));
    }

    public void popPose() {
        poses.pop();
    }

    /** The current transform. */
    public Matrix4f pose() {
        return poses.peek();
    }

    public void translate(float x, float y, float z) {
        pose().translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        pose().scale(x, y, z);
    }

    public void mulPose(Quaternionfc rotation) {
        pose().rotate(rotation);
    }

    public void mulPose(Matrix4fc matrix) {
        pose().mul(matrix);
    }
}
