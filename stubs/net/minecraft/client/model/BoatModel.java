// Stand-in for the game's boat model: its layer, a hull of five planks.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

public final class BoatModel {
    private BoatModel() {}

    public static LayerDefinition createBoatModel() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("bottom", CubeListBuilder.create().texOffs(0, 0).addBox(-14, -9, -3, 28, 16, 3), PartPose.ZERO);
        mesh.getRoot().addOrReplaceChild("back", CubeListBuilder.create().texOffs(0, 19).addBox(-13, -7, -1, 18, 6, 2), PartPose.ZERO);
        mesh.getRoot().addOrReplaceChild("front", CubeListBuilder.create().texOffs(0, 27).addBox(-8, -7, -1, 16, 6, 2), PartPose.ZERO);
        mesh.getRoot().addOrReplaceChild("right", CubeListBuilder.create().texOffs(0, 35).addBox(-14, -7, -1, 28, 6, 2), PartPose.ZERO);
        mesh.getRoot().addOrReplaceChild("left", CubeListBuilder.create().texOffs(0, 43).addBox(-14, -7, -1, 28, 6, 2), PartPose.ZERO);
        // Only the five hull planks; the game's boat layer also carries both paddles.
        return LayerDefinition.create(mesh, 128, 64);
    }
}
