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
    /**
     * Stored but never read while baking, so poses pass unchanged.
     */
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

    public PartPose getPose() {
        return pose;
    }
}
