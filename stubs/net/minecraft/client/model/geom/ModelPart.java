// Stand-in for the game's model part: a pose (position in pixels, turn in radians) and named
// children. It has no cubes, as the stand-in draws nothing.
package net.minecraft.client.model.geom;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = Map.copyOf(children);
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null)
            throw new java.util.NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Moves and turns the pose into this part's space. */
    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0)
            poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }
}
