// Stand-in for the game's copper golem model: a body with head and arms, and two legs; the head
// follows the look of the render state.
package net.minecraft.client.model.animal.golem;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.CopperGolemRenderState;
import net.minecraft.util.Mth;

public class CopperGolemModel extends EntityModel<CopperGolemRenderState> {
    private final ModelPart head;

    public CopperGolemModel(ModelPart root) {
        super(root);
        head = root.getChild("body").getChild("head");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // No texOffs call is made, so every cube maps from texture corner 0,0, unlike the game's
        // model, which sets texture offsets for its parts.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-4, -6, -3, 8, 6, 6), PartPose.offset(0, 19, 0));
        body.addOrReplaceChild("head", CubeListBuilder.create().addBox(-4, -5, -5, 8, 5, 10), PartPose.offset(0, -6, 0));
        body.addOrReplaceChild("right_arm", CubeListBuilder.create().addBox(-3, -1, -2, 3, 10, 4), PartPose.offset(-4, -6, 0));
        body.addOrReplaceChild("left_arm", CubeListBuilder.create().addBox(0, -1, -2, 3, 10, 4), PartPose.offset(4, -6, 0));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().addBox(-2, 0, -2, 4, 5, 4), PartPose.offset(-2, 19, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().addBox(-2, 0, -2, 4, 5, 4), PartPose.offset(2, 19, 0));
        return LayerDefinition.create(mesh, 64, 64);
    }

    public ModelPart getHead() {
        return head;
    }

    /**
     * Only the head turns, from degrees to radians; the game's model also animates the limbs as
     * the golem walks.
     */
    @Override
    public void setupAnim(CopperGolemRenderState state) {
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
    }
}
