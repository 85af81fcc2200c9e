// Stand-in for the game's model mesh: the root part.
package net.minecraft.client.model.geom.builders;

import java.util.function.UnaryOperator;

import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(CubeListBuilder.create(), PartPose.ZERO);

    public PartDefinition getRoot() {
        return root;
    }

    /** The same mesh with every top-level pose passed through the transform. */
    public MeshDefinition transformed(UnaryOperator<PartPose> transform) {
        // Sets the transform on this mesh; the game returns a new, transformed mesh.
        root.transform = transform;
        return this;
    }
}
