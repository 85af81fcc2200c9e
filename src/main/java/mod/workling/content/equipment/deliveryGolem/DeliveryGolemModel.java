/*
 * Builds the delivery golem's model layer and hands it to a registration sink under LAYER. Head,
 * arms, satchel and rack hang off the body, so they move with it, and pacote_2 hangs off pacote,
 * so each package moves with the one below; the legs hang off the root.
 */
package mod.workling.content.equipment.deliveryGolem;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import mod.workling.Workling;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The delivery golem's layer: the copper golem's body, head, arms and legs, with a satchel at its side
 * and a rack on its back carrying up to two packages ({@code pacote}, and {@code pacote_2} on top of it).
 */
public final class DeliveryGolemModel {
    private DeliveryGolemModel() {}

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Workling.asResource("delivery_golem"), "main");

    /** Registers the layer definition with {@code sink}. */
    public static void register(BiConsumer<ModelLayerLocation, Supplier<LayerDefinition>> sink) {
        // createBodyLayer runs only when the sink calls the supplier.
        sink.accept(LAYER, DeliveryGolemModel::createBodyLayer);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Pivots as the copper golem's: the body stands on the legs at y 19.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 15).addBox(-4, -6, -3, 8, 6, 6), PartPose.offset(0, 19, 0));
        // The head pivot sits 6 above the body pivot, at the top of the 6-tall body box (y -6 to
        // 0).
        body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4, -5, -5, 8, 5, 10), PartPose.offset(0, -6, 0));
        // The arms pivot at the body's top corners, x ±4, and each 3-wide box extends outward: the
        // right arm toward -x, the left toward +x.
        body.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(36, 16).addBox(-3, -1, -2, 3, 10, 4), PartPose.offset(-4, -6, 0));
        body.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(50, 16).addBox(0, -1, -2, 3, 10, 4), PartPose.offset(4, -6, 0));
        // The satchel hangs on the left hip.
        body.addOrReplaceChild("satchel", CubeListBuilder.create().texOffs(0, 44).addBox(0, 0, -2, 2, 4, 4), PartPose.offset(4, -3, 0));
        // The rack is a frame on the back; each package is a box sitting on the one below.
        PartDefinition rack = body.addOrReplaceChild("rack", CubeListBuilder.create().texOffs(28, 44).addBox(-4, -1, 0, 8, 1, 6), PartPose.offset(0, -5, 3));
        // The first package's box spans y -6 to 0 above a pivot 1 up from the rack's, so its base
        // rests on top of the 1-thick rack frame.
        PartDefinition pacote = rack.addOrReplaceChild("pacote", CubeListBuilder.create().texOffs(0, 52).addBox(-3, -6, 0, 6, 6, 6), PartPose.offset(0, -1, 0));
        // The -6 offset puts the second package's base on top of the first; it is one pixel
        // smaller in width and depth and inset half a pixel each side, so it reads as a separate
        // box.
        pacote.addOrReplaceChild("pacote_2", CubeListBuilder.create().texOffs(24, 52).addBox(-2.5f, -5, 0.5f, 5, 5, 5), PartPose.offset(0, -6, 0));
        // The legs hang from the root, pivoting at y 19 where the body box ends (19 - 6 + 6), and
        // their 5-tall boxes reach y 24, the model's ground.
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 27).addBox(-2, 0, -2, 4, 5, 4), PartPose.offset(-2, 19, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(16, 27).addBox(-2, 0, -2, 4, 5, 4), PartPose.offset(2, 19, 0));
        // Texture size 64 by 64. For example, the second package's 5x5x5 box at (24, 52) uses
        // 2·(5+5) = 20 by 5+5 = 10 texels, ending at (44, 62), inside the texture.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
