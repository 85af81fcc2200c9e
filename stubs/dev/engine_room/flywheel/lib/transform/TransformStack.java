// Stand-in for the renderer's transform helpers over a pose stack.
package dev.engine_room.flywheel.lib.transform;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.core.Direction;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class TransformStack {
    private final PoseStack poseStack;

    private TransformStack(PoseStack poseStack) {
        this.poseStack = poseStack;
    }

    public static TransformStack of(PoseStack poseStack) {
        return new TransformStack(poseStack);
    }

    /** Turns by the angle, in radians, about the axis of the direction through the block's centre. */
    public TransformStack rotateCentered(float radians, Direction axis) {
        poseStack.translate(.5, .5, .5);
        poseStack.mulPose(new Quaternionf().rotateAxis(radians, new Vector3f(axis.getStepX(), axis.getStepY(), axis.getStepZ())));
        poseStack.translate(-.5, -.5, -.5);
        return this;
    }
}
