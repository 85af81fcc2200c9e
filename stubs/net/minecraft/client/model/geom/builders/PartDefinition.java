// Stand-in for the game's model part definition: cubes, a pose and named children.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final CubeListBuilder cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();
    UnaryOperator<PartPose> transform = UnaryOperator.identity();

    PartDefinition(CubeListBuilder cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes, pose);
        children.put(name, child);
        return child;
    }

    public PartDefinition getChild(String name) {
        PartDefinition child = children.get(name);
        if (child == null)
            throw new IllegalArgumentException("No child with name: " + name);
        return child;
    }

    public Map<String, PartDefinition> getChildren() {
        return children;
    }

    public CubeListBuilder getCubes() {
        return cubes;
    }

    /** The part with its children, posed; the texture size matters only to drawing. */
    public net.minecraft.client.model.geom.ModelPart bake(int textureWidth, int textureHeight) {
        Map<String, net.minecraft.client.model.geom.ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> {
            net.minecraft.client.model.geom.ModelPart part = child.bake(textureWidth, textureHeight);
            PartPose p = transform.apply(child.pose);
            part.setPos(p.x(), p.y(), p.z());
            part.setRotation(p.xRot(), p.yRot(), p.zRot());
            baked.put(name, part);
        });
        return new net.minecraft.client.model.geom.ModelPart(cubes.getCubes(), baked);
    }

    public PartPose getPose() {
        return pose;
    }
}
