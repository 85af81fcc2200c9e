/*
 * Builds the two jetpack meshes as layer definitions on a 64x64 texture: one worn alongside an
 * andesium backpack, one standing alone. Each factory makes a fresh mesh whose root gets a
 * "backpack" part with the fixed frame, plus five engine parts named after fuels, all at zero
 * pose. Within one mesh the engine parts are the same box in the same place and differ only in the
 * texture region they map. Each call builds its definition from scratch, with no state shared
 * between calls.
 */
package mod.workling.content.equipment.jetpack;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Baked geometry for the jetpack. The top-level parts are the backpack box and five engine
 * parts, one per fuel.
 */
public final class JetpackModels {
    /**
     * No instances are made; only the static factories are used.
     */
    private JetpackModels() {
    }

    /** The jetpack worn together with an andesium backpack. Texture 64x64. */
    public static LayerDefinition andesiumBackpackWithJetpack() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // A deformation grows a box by the given amount on every side without changing how much
        // texture it claims.
        CubeDeformation p20 = new CubeDeformation(0.2f);
        CubeDeformation p12 = new CubeDeformation(0.12f);
        CubeDeformation p10 = new CubeDeformation(0.1f);
        CubeDeformation p00 = new CubeDeformation(0.0f);

        CubeListBuilder backpack = CubeListBuilder.create();
        // Each box claims a texture region 2*(depth+width) wide and depth+height tall from its
        // offset, and the offsets are packed by that rule: this 1x15x1 box takes 4x16, so the next
        // starts at u=4, and each 6x1x1 box takes 14 (8, 22, 36). Resizing a box means re-packing
        // the offsets after it and redrawing the texture.
        backpack.texOffs(0, 0).addBox(3.0f, -2.0f, 3.25f, 1.0f, 15.0f, 1.0f, p00);
        backpack.texOffs(4, 0).addBox(-4.0f, -2.0f, 3.25f, 1.0f, 15.0f, 1.0f, p00);
        backpack.texOffs(8, 0).addBox(-3.0f, 11.5f, 3.25f, 6.0f, 1.0f, 1.0f, p00);
        backpack.texOffs(22, 0).addBox(-3.0f, 4.75f, 3.25f, 6.0f, 1.0f, 1.0f, p00);
        backpack.texOffs(36, 0).addBox(-3.0f, -2.0f, 3.25f, 6.0f, 1.0f, 1.0f, p00);
        // Row 16 follows from the 15-high uprights above (1+15). This 6x6x4 box is 20 wide and 10
        // tall, so the row goes on at u=20 and a later row can start at v=26.
        backpack.texOffs(0, 16).addBox(-3.0f, 5.5f, 4.25f, 6.0f, 6.0f, 4.0f, p00);
        backpack.texOffs(20, 16).addBox(-3.0f, 5.5f, 8.25f, 6.0f, 3.0f, 1.0f, p00);
        backpack.texOffs(34, 16).addBox(-3.0f, -0.25f, 4.25f, 6.0f, 5.0f, 3.0f, p00);
        backpack.texOffs(0, 26).addBox(-3.0f, -0.25f, 7.25f, 6.0f, 3.0f, 1.0f, p00);
        backpack.texOffs(14, 26).addBox(-3.0f, 9.0f, 4.25f, 6.0f, 1.0f, 5.0f, p12);
        backpack.texOffs(36, 26).addBox(-1.0f, 9.0f, 9.0f, 2.0f, 1.0f, 1.0f, p10);
        backpack.texOffs(42, 26).addBox(-3.0f, 2.5f, 4.25f, 6.0f, 1.0f, 4.0f, p12);
        backpack.texOffs(0, 32).addBox(-1.0f, 2.5f, 8.0f, 2.0f, 1.0f, 1.0f, p10);
        backpack.texOffs(6, 32).addBox(4.0f, 3.5f, 4.25f, 1.0f, 4.0f, 2.0f, p00);
        backpack.texOffs(12, 32).addBox(4.0f, 4.5f, 3.25f, 1.0f, 2.0f, 4.0f, p00);
        backpack.texOffs(22, 32).addBox(4.25f, 5.0f, 4.75f, 1.0f, 1.0f, 1.0f, p10);
        backpack.texOffs(0, 38).addBox(-2.5f, 2.75f, 7.5f, 5.0f, 5.0f, 2.0f, p00);
        backpack.texOffs(14, 38).addBox(-7.0f, 2.0f, 4.5f, 3.0f, 6.0f, 3.0f, p00);
        // At 0.2 each 1-high band becomes 3.4 x 1.4 x 3.4, so its faces stand 0.2 outside the
        // 3x6x3 box it overlaps instead of lying on the same faces.
        backpack.texOffs(26, 38).addBox(-7.0f, 3.0f, 4.5f, 3.0f, 1.0f, 3.0f, p20);
        backpack.texOffs(38, 38).addBox(-7.0f, 6.0f, 4.5f, 3.0f, 1.0f, 3.0f, p20);
        backpack.texOffs(50, 38).addBox(-6.0f, 1.0f, 5.5f, 1.0f, 1.0f, 1.0f, p00);
        backpack.texOffs(54, 38).addBox(-6.0f, 0.0f, 5.5f, 2.0f, 1.0f, 1.0f, p00);
        backpack.texOffs(0, 47).addBox(-3.0f, 12.0f, 5.0f, 2.0f, 2.0f, 2.0f, p00);
        backpack.texOffs(8, 47).addBox(-3.5f, 14.0f, 4.5f, 3.0f, 1.0f, 3.0f, p00);
        backpack.texOffs(20, 47).addBox(1.0f, 12.0f, 5.0f, 2.0f, 2.0f, 2.0f, p00);
        backpack.texOffs(28, 47).addBox(0.5f, 14.0f, 4.5f, 3.0f, 1.0f, 3.0f, p00);
        // PartPose.ZERO keeps the cube coordinates as written; part names must stay distinct
        // because addOrReplaceChild replaces a child of the same name.
        root.addOrReplaceChild("backpack", backpack, PartPose.ZERO);

        // One engine part per fuel.
        CubeListBuilder engine_steam = CubeListBuilder.create();
        // Each engine is a 3x3x1 box taking 8x4 pixels (2*(1+3) by 1+3), so u runs 40, 48, 56 and
        // then wraps to row v=51, because 56+8 reaches the 64-pixel edge.
        engine_steam.texOffs(40, 47).addBox(-1.5f, 3.75f, 9.0f, 3.0f, 3.0f, 1.0f, p00);
        root.addOrReplaceChild("engine_steam", engine_steam, PartPose.ZERO);

        CubeListBuilder engine_gunpowder = CubeListBuilder.create();
        engine_gunpowder.texOffs(48, 47).addBox(-1.5f, 3.75f, 9.0f, 3.0f, 3.0f, 1.0f, p00);
        root.addOrReplaceChild("engine_gunpowder", engine_gunpowder, PartPose.ZERO);

        CubeListBuilder engine_redstone = CubeListBuilder.create();
        engine_redstone.texOffs(56, 47).addBox(-1.5f, 3.75f, 9.0f, 3.0f, 3.0f, 1.0f, p00);
        root.addOrReplaceChild("engine_redstone", engine_redstone, PartPose.ZERO);

        CubeListBuilder engine_blaze = CubeListBuilder.create();
        engine_blaze.texOffs(0, 51).addBox(-1.5f, 3.75f, 9.0f, 3.0f, 3.0f, 1.0f, p00);
        root.addOrReplaceChild("engine_blaze", engine_blaze, PartPose.ZERO);

        CubeListBuilder engine_soul = CubeListBuilder.create();
        engine_soul.texOffs(8, 51).addBox(-1.5f, 3.75f, 9.0f, 3.0f, 3.0f, 1.0f, p00);
        root.addOrReplaceChild("engine_soul", engine_soul, PartPose.ZERO);

        // The size given here must match the texture image, since every offset above is laid out
        // in 64x64 space.
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** The plain jetpack model. Texture 64x64. */
    public static LayerDefinition jetpack() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        CubeDeformation p20 = new CubeDeformation(0.2f);
        CubeDeformation p00 = new CubeDeformation(0.0f);

        // The offsets follow the same packing rule, computed afresh: each 2x14x2 upright takes
        // 8x16, which puts the next boxes at u=8 and 16 and the next row at v=16.
        CubeListBuilder backpack = CubeListBuilder.create();
        backpack.texOffs(0, 0).addBox(-5.0f, -3.0f, 3.5f, 2.0f, 14.0f, 2.0f, p00);
        backpack.texOffs(8, 0).addBox(3.0f, -3.0f, 3.5f, 2.0f, 14.0f, 2.0f, p00);
        backpack.texOffs(16, 0).addBox(-3.0f, -3.0f, 4.0f, 6.0f, 1.0f, 1.0f, p00);
        backpack.texOffs(30, 0).addBox(-3.0f, 0.0f, 4.25f, 6.0f, 9.0f, 3.0f, p00);
        backpack.texOffs(48, 0).addBox(-1.0f, -1.0f, 5.0f, 2.0f, 1.0f, 2.0f, p00);
        backpack.texOffs(0, 16).addBox(-3.0f, 1.5f, 7.25f, 6.0f, 1.0f, 1.0f, p00);
        backpack.texOffs(14, 16).addBox(-3.0f, 6.5f, 7.25f, 6.0f, 1.0f, 1.0f, p00);
        backpack.texOffs(28, 16).addBox(-3.0f, 2.5f, 7.25f, 1.0f, 4.0f, 1.0f, p00);
        backpack.texOffs(32, 16).addBox(2.0f, 2.5f, 7.25f, 1.0f, 4.0f, 1.0f, p00);
        backpack.texOffs(36, 16).addBox(-3.0f, 9.0f, 5.0f, 2.0f, 2.0f, 2.0f, p00);
        backpack.texOffs(44, 16).addBox(-3.5f, 11.0f, 4.5f, 3.0f, 1.0f, 3.0f, p00);
        backpack.texOffs(56, 16).addBox(1.0f, 9.0f, 5.0f, 2.0f, 2.0f, 2.0f, p00);
        backpack.texOffs(0, 21).addBox(0.5f, 11.0f, 4.5f, 3.0f, 1.0f, 3.0f, p00);
        backpack.texOffs(12, 21).addBox(-8.0f, 2.0f, 4.5f, 3.0f, 6.0f, 3.0f, p00);
        // Inflated by 0.2 for the same reason as the bands in the andesium model, here over the
        // 3x6x3 box at x=-8.
        backpack.texOffs(24, 21).addBox(-8.0f, 3.0f, 4.5f, 3.0f, 1.0f, 3.0f, p20);
        backpack.texOffs(36, 21).addBox(-8.0f, 6.0f, 4.5f, 3.0f, 1.0f, 3.0f, p20);
        backpack.texOffs(48, 21).addBox(-7.0f, 1.0f, 5.5f, 1.0f, 1.0f, 1.0f, p00);
        backpack.texOffs(52, 21).addBox(-7.0f, 0.0f, 5.5f, 3.0f, 1.0f, 1.0f, p00);
        root.addOrReplaceChild("backpack", backpack, PartPose.ZERO);

        CubeListBuilder engine_steam = CubeListBuilder.create();
        // Engines here are 4x4x2 boxes taking 12x6 pixels each, so the five offsets step 0, 12,
        // 24, 36, 48 along row v=30.
        engine_steam.texOffs(0, 30).addBox(-2.0f, 2.5f, 7.0f, 4.0f, 4.0f, 2.0f, p00);
        root.addOrReplaceChild("engine_steam", engine_steam, PartPose.ZERO);

        CubeListBuilder engine_gunpowder = CubeListBuilder.create();
        engine_gunpowder.texOffs(12, 30).addBox(-2.0f, 2.5f, 7.0f, 4.0f, 4.0f, 2.0f, p00);
        root.addOrReplaceChild("engine_gunpowder", engine_gunpowder, PartPose.ZERO);

        CubeListBuilder engine_redstone = CubeListBuilder.create();
        engine_redstone.texOffs(24, 30).addBox(-2.0f, 2.5f, 7.0f, 4.0f, 4.0f, 2.0f, p00);
        root.addOrReplaceChild("engine_redstone", engine_redstone, PartPose.ZERO);

        CubeListBuilder engine_blaze = CubeListBuilder.create();
        engine_blaze.texOffs(36, 30).addBox(-2.0f, 2.5f, 7.0f, 4.0f, 4.0f, 2.0f, p00);
        root.addOrReplaceChild("engine_blaze", engine_blaze, PartPose.ZERO);

        CubeListBuilder engine_soul = CubeListBuilder.create();
        engine_soul.texOffs(48, 30).addBox(-2.0f, 2.5f, 7.0f, 4.0f, 4.0f, 2.0f, p00);
        root.addOrReplaceChild("engine_soul", engine_soul, PartPose.ZERO);

        return LayerDefinition.create(mesh, 64, 64);
    }
}
