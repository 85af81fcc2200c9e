// Stand-in for the game's baked model part: its cubes, its pose and its named children.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.builders.CubeListBuilder;

import org.joml.Quaternionf;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;
    private final List<CubeListBuilder.Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<CubeListBuilder.Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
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

    public List<CubeListBuilder.Cube> cubes() {
        return cubes;
    }

    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float xRot, float yRot, float zRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }

    /** Moves the pose to this part: its offset in pixels, then its rotation about z, y and x. */
    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0)
            poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }
}
