// Stand-in for the game's baked model part: a pose and named children, baked from a definition.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.PartDefinition;

public final class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;
    public boolean visible = true;
    private final Map<String, ModelPart> children = new LinkedHashMap<>();

    /**
     * Cubes are dropped in this stub; the game's baked part keeps them for drawing.
     */
    public static ModelPart bake(PartDefinition definition) {
        ModelPart part = new ModelPart();
        PartPose pose = definition.getPose();
        part.x = pose.x();
        part.y = pose.y();
        part.z = pose.z();
        part.xRot = pose.xRot();
        part.yRot = pose.yRot();
        part.zRot = pose.zRot();
        definition.getChildren().forEach((name, child) -> part.children.put(name, bake(child)));
        return part;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null)
            throw new java.util.NoSuchElementException("Can't find part " + name);
        return child;
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    /** Moves the pose to this part: its offset in pixels, then its rotation about z, y and x. */
    public void translateAndRotate(com.mojang.blaze3d.vertex.PoseStack poseStack) {
        // Scale is never applied in this stub, unlike the game's part.
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0)
            poseStack.mulPose(new org.joml.Quaternionf().rotationZYX(zRot, yRot, xRot));
    }
}
