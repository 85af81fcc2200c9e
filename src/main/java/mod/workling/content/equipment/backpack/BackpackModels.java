/*
 * Builds the layer definition for each backpack style. Each style method adds boxes to a cube
 * builder, and layer wraps the result as one part named backpack, with a zero pose, on a 64x64
 * texture. Each addBox takes the box's corner x, y, z and then its width, height and depth, in
 * model pixels; y grows downward. texOffs picks where each box's faces start on the texture.
 */
package mod.workling.content.equipment.backpack;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

/**
 * Baked geometry for the backpack styles, in body space behind the back (z 2 and up). Each root
 * holds one part, {@code backpack}; none has engine parts. Textures are 64x64.
 */
public final class BackpackModels {
    private BackpackModels() {
    }

    /** A small sack with a flap. */
    public static LayerDefinition simpleA() {
        CubeListBuilder backpack = CubeListBuilder.create();
        // The body is 8 wide, 8 tall and 3 deep, spanning z 2.5 to 5.5.
        backpack.texOffs(0, 0).addBox(-4.0f, 2.0f, 2.5f, 8.0f, 8.0f, 3.0f);
        // The flap starts half a pixel above the body's top and is one pixel deeper. The 0.1
        // deformation inflates it slightly so its faces sit just outside the body's.
        backpack.texOffs(0, 11).addBox(-4.0f, 1.5f, 2.5f, 8.0f, 2.0f, 4.0f, new CubeDeformation(0.1f));
        return layer(backpack);
    }

    /** A taller sack with a front pocket. */
    public static LayerDefinition simpleB() {
        CubeListBuilder backpack = CubeListBuilder.create();
        backpack.texOffs(0, 0).addBox(-4.0f, 1.0f, 2.5f, 8.0f, 10.0f, 4.0f);
        // The pocket starts at z 6.5, flush with the back of the 4-deep body.
        backpack.texOffs(0, 14).addBox(-3.0f, 6.0f, 6.5f, 6.0f, 4.0f, 1.0f);
        return layer(backpack);
    }

    /** The tall sack with a pocket and a bedroll on top. */
    public static LayerDefinition simpleC() {
        CubeListBuilder backpack = CubeListBuilder.create();
        backpack.texOffs(0, 0).addBox(-4.0f, 0.0f, 2.5f, 8.0f, 12.0f, 4.0f);
        backpack.texOffs(0, 16).addBox(-3.0f, 6.0f, 6.5f, 6.0f, 5.0f, 1.0f);
        // The bedroll spans y −2 to 0, resting on the body's top. At 10 wide it overhangs the body
        // by one pixel on each side.
        backpack.texOffs(14, 16).addBox(-5.0f, -2.0f, 3.0f, 10.0f, 2.0f, 3.0f);
        return layer(backpack);
    }

    /** A framed pack: body, side straps and a lid. */
    public static LayerDefinition advancedA() {
        CubeListBuilder backpack = CubeListBuilder.create();
        backpack.texOffs(0, 0).addBox(-4.0f, 1.0f, 2.5f, 8.0f, 10.0f, 4.0f);
        // Straps 1 wide sit at x −4.5 and 3.5, just outside the body's −4 to 4 edges, starting a
        // quarter pixel in front of it.
        backpack.texOffs(24, 0).addBox(-4.5f, 0.0f, 2.25f, 1.0f, 12.0f, 1.0f);
        backpack.texOffs(28, 0).addBox(3.5f, 0.0f, 2.25f, 1.0f, 12.0f, 1.0f);
        // The lid runs 5 deep, one pixel past the body's back, and is inflated like the simple
        // flap.
        backpack.texOffs(0, 14).addBox(-4.0f, 0.5f, 2.5f, 8.0f, 2.0f, 5.0f, new CubeDeformation(0.1f));
        return layer(backpack);
    }

    /** The framed pack with a front pocket. */
    public static LayerDefinition advancedB() {
        CubeListBuilder backpack = CubeListBuilder.create();
        backpack.texOffs(0, 0).addBox(-4.0f, 0.0f, 2.5f, 8.0f, 12.0f, 4.0f);
        backpack.texOffs(24, 0).addBox(-4.5f, -1.0f, 2.25f, 1.0f, 14.0f, 1.0f);
        backpack.texOffs(28, 0).addBox(3.5f, -1.0f, 2.25f, 1.0f, 14.0f, 1.0f);
        // The pocket is 2 deep from z 6.5, the back of the 4-deep body.
        backpack.texOffs(0, 16).addBox(-3.0f, 6.0f, 6.5f, 6.0f, 5.0f, 2.0f);
        backpack.texOffs(16, 16).addBox(-4.0f, -0.5f, 2.5f, 8.0f, 2.0f, 5.0f, new CubeDeformation(0.1f));
        return layer(backpack);
    }

    /** The large framed pack with side pouches and a bedroll. */
    public static LayerDefinition advancedC() {
        CubeListBuilder backpack = CubeListBuilder.create();
        backpack.texOffs(0, 0).addBox(-4.0f, 0.0f, 2.5f, 8.0f, 12.0f, 5.0f);
        backpack.texOffs(26, 0).addBox(-4.5f, -1.0f, 2.25f, 1.0f, 14.0f, 1.0f);
        backpack.texOffs(30, 0).addBox(3.5f, -1.0f, 2.25f, 1.0f, 14.0f, 1.0f);
        // With a 5-deep body, the back face is at z 7.5, so the pocket starts there.
        backpack.texOffs(0, 17).addBox(-3.0f, 6.0f, 7.5f, 6.0f, 5.0f, 2.0f);
        // Side pouches span x −6.5 to −4 and 4 to 6.5, touching the body's sides.
        backpack.texOffs(16, 17).addBox(-6.5f, 4.0f, 3.0f, 2.5f, 6.0f, 3.0f);
        backpack.texOffs(28, 17).addBox(4.0f, 4.0f, 3.0f, 2.5f, 6.0f, 3.0f);
        backpack.texOffs(0, 26).addBox(-5.0f, -2.5f, 3.0f, 10.0f, 2.5f, 3.0f);
        return layer(backpack);
    }

    /** The stocker's pack: a box frame with a satchel. */
    public static LayerDefinition stockerB() {
        CubeListBuilder backpack = CubeListBuilder.create();
        backpack.texOffs(0, 0).addBox(-4.0f, 1.0f, 2.5f, 8.0f, 10.0f, 5.0f);
        // The frame is a 9 by 6 plate one pixel thick, wider and deeper than the body, so it rims
        // the body's top.
        backpack.texOffs(26, 0).addBox(-4.5f, 0.5f, 2.0f, 9.0f, 1.0f, 6.0f);
        backpack.texOffs(0, 15).addBox(-3.0f, 4.0f, 7.5f, 6.0f, 6.0f, 2.0f);
        return layer(backpack);
    }

    private static LayerDefinition layer(CubeListBuilder backpack) {
        MeshDefinition mesh = new MeshDefinition();
        // Every style has this single part at the origin, so all styles attach at the same point.
        mesh.getRoot().addOrReplaceChild("backpack", backpack, PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }
}
