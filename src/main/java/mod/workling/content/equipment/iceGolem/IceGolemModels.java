/*
 * Builds the two geometry layers for the ice golem family and hands them to a registration sink,
 * keyed by their layer locations. Both layers share one skeleton: the whole mesh is moved 24 along
 * y, the body and both legs hang from the root at y -6, and the head and arms are children of the
 * body at y -5, so they move with it. The worker and warrior differ only in the extra boxes on
 * body, head and arms.
 */
package mod.workling.content.equipment.iceGolem;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import mod.workling.Workling;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The layer definitions the ice golems render with: a {@code body} with head and arms, and the legs on
 * the root. Both use a 256x320 texture.
 */
public final class IceGolemModels {
	private IceGolemModels() {}
	/**
	 * The two locations share the layer name "main" and differ only in their resource path.
	 */
	public static final ModelLayerLocation ICE_WORKER = new ModelLayerLocation(Workling.asResource("ice_worker_golem_family"), "main");
	public static final ModelLayerLocation ICE_WARRIOR = new ModelLayerLocation(Workling.asResource("ice_warrior_golem_family"), "main");

	/** Registers both layer definitions with {@code sink}. */
	public static void register(BiConsumer<ModelLayerLocation, Supplier<LayerDefinition>> sink) {
		// Method references are passed, so a layer is built only when the sink invokes its
		// supplier, and each call produces a fresh definition.
		sink.accept(ICE_WORKER, IceGolemModels::iceWorkerLayer);
		sink.accept(ICE_WARRIOR, IceGolemModels::iceWarriorLayer);
	}

	/** Ice worker layer. */
	public static LayerDefinition iceWorkerLayer() {
		// A leg pivot at -6 whose box spans y 0 to 6 covers -6 to 0, and with this shift it ends
		// up covering 18 to 24. Changing the shift or the -6 offsets moves the whole golem.
		MeshDefinition mesh = new MeshDefinition().transformed(pose -> pose.translated(0, 24, 0)); // shift the whole mesh by 24 on y
		PartDefinition root = mesh.getRoot();
		// The main box spans y -5 to 0 below the pivot at -6, so before the shift it covers -11 to
		// -6 and sits directly on the legs, which cover -6 to 0.
		PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(32, 0).addBox(-4, -5, -3, 8, 5, 6).texOffs(106, 64).addBox(-3.5f, -5.5f, 3.0f, 7.0f, 5.0f, 4.0f)
						.texOffs(128, 64).addBox(-3, -7.5f, 3.5f, 3, 2, 3).texOffs(140, 64).addBox(0.5f, -7.0f, 4.0f, 2, 2, 2), PartPose.offset(0, -6, 0));
		// The -5 offset is relative to the body pivot, which puts the head pivot at -11, the top
		// of the body box. The head cube spans -6 to 0 from there and is inflated by 0.015 on
		// every face.
		body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4, -6, -4, 8, 6, 8, new CubeDeformation(0.015f))
						.texOffs(28, 14).addBox(-4.5f, -6.5f, -4.5f, 2, 2, 2).texOffs(36, 14).addBox(2.5f, -6.5f, -4.5f, 2, 2, 2).texOffs(44, 14).addBox(-4.5f, -6.5f, 2.5f, 2, 2, 2).texOffs(52, 14).addBox(2.5f, -6.5f, 2.5f, 2, 2, 2).texOffs(60, 14).addBox(-5, -4.5f, -1.5f, 1, 3, 3).texOffs(68, 14).addBox(4, -4.5f, -1.5f, 1, 3, 3).texOffs(0, 64).addBox(-4.5f, -8, -4.5f, 9, 2, 9),
				PartPose.offset(0, -5, 0));
		// The arm pivots sit at x -4 and 4, the side faces of the 8-wide body box. The right arm's
		// main box spans x -3 to 0 and the left's spans 0 to 3, so each arm hangs outside the
		// body.
		final float rightX = -4, leftX = 4;
		body.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(60, 0).addBox(-3, -1, -2, 3, 9, 4).texOffs(76, 14).addBox(-4, -2, -2.5f, 4, 3, 5, new CubeDeformation(0.1f))
						.texOffs(112, 14).addBox(-3, 4, -2.0f, 3, 2, 4, new CubeDeformation(0.3f))
						.texOffs(36, 64).addBox(-4.5f, -3, -3, 5, 1, 6)
						.texOffs(80, 64).addBox(-2, 6, -10, 1, 1, 10)
						.texOffs(102, 64).addBox(-2, 2, -11, 1, 9, 1)
				, PartPose.offset(rightX, -5, 0));
		// Mirrors the right arm's first four boxes on the positive x side and leaves out its two
		// long extra boxes.
		body.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(74, 0).addBox(0, -1, -2, 3, 9, 4).texOffs(94, 14).addBox(0, -2, -2.5f, 4, 3, 5, new CubeDeformation(0.1f))
						.texOffs(0, 26).addBox(0, 4, -2.0f, 3, 2, 4, new CubeDeformation(0.3f))
						.texOffs(58, 64).addBox(-0.5f, -3, -3, 5, 1, 6)
				, PartPose.offset(leftX, -5, 0));
		// The legs are children of the root, not the body, so a rotation applied to the body does
		// not carry them. The right leg covers x -4 to 0 and the left covers 0 to 4.
		root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(88, 0).addBox(-4, 0, -2, 4, 6, 4).texOffs(14, 26)
						.addBox(-3.5f, 1.5f, -3.0f, 3, 2, 1, new CubeDeformation(0.05f)).texOffs(30, 26)
						.addBox(-4, 4, -3.0f, 4, 2, 5, new CubeDeformation(0.15f)), PartPose.offset(0, -6, 0));
		root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(104, 0).addBox(0, 0, -2, 4, 6, 4).texOffs(22, 26).addBox(0.5f, 1.5f, -3.0f, 3, 2, 1, new CubeDeformation(0.05f)).texOffs(48, 26).addBox(0, 4, -3.0f, 4, 2, 5, new CubeDeformation(0.15f)), PartPose.offset(0, -6, 0));
		// The 256 by 320 size sets how texOffs coordinates such as (140, 64) map onto the texture
		// that both layers sample.
		return LayerDefinition.create(mesh, 256, 320);
	}

	/** Ice warrior layer. */
	public static LayerDefinition iceWarriorLayer() {
		MeshDefinition mesh = new MeshDefinition().transformed(pose -> pose.translated(0, 24, 0));
		PartDefinition root = mesh.getRoot();
		// Unlike the worker's, the warrior body is a single 8 by 5 by 6 box; the warrior's extra
		// boxes sit on the head and arms instead.
		PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(32, 0).addBox(-4, -5, -3, 8, 5, 6), PartPose.offset(0, -6, 0));
		body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4, -6, -4, 8, 6, 8, new CubeDeformation(0.015f)).texOffs(28, 14).addBox(-4.5f, -6.5f, -4.5f, 2, 2, 2).texOffs(36, 14).addBox(2.5f, -6.5f, -4.5f, 2, 2, 2).texOffs(44, 14).addBox(-4.5f, -6.5f, 2.5f, 2, 2, 2).texOffs(52, 14).addBox(2.5f, -6.5f, 2.5f, 2, 2, 2).texOffs(60, 14).addBox(-5, -4.5f, -1.5f, 1, 3, 3).texOffs(68, 14).addBox(4, -4.5f, -1.5f, 1, 3, 3).texOffs(0, 64).addBox(-1, -10, -1, 2, 4, 2).texOffs(8, 64).addBox(-3.5f, -8.5f, -3.0f, 1, 3, 1).texOffs(12, 64).addBox(2.5f, -8.5f, -3.0f, 1, 3, 1).texOffs(16, 64).addBox(-3.5f, -8.0f, 2.0f, 1, 2, 1).texOffs(20, 64).addBox(2.5f, -8.0f, 2.0f, 1, 2, 1).texOffs(24, 64).addBox(-0.5f, -8.0f, -3.5f, 1, 2, 1), PartPose.offset(0, -5, 0));
		// Uses the literal -4 for the pivot, the same value the worker layer keeps in rightX.
		body.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(60, 0).addBox(-3, -1, -2, 3, 9, 4).texOffs(76, 14).addBox(-4, -2, -2.5f, 4, 3, 5, new CubeDeformation(0.1f)).texOffs(112, 14).addBox(-3, 4, -2.0f, 3, 2, 4, new CubeDeformation(0.3f))
						.texOffs(28, 64).addBox(-3.5f, -6, -0.5f, 1, 4, 1).texOffs(32, 64).addBox(-2, -5, -2, 1, 3, 1).texOffs(36, 64).addBox(-2, -4.5f, 1, 1, 2, 1).texOffs(80, 64).addBox(-2, 6, -9, 1, 1, 9).texOffs(100, 64).addBox(-5.5f, 5.5f, -8, 7, 1, 1).texOffs(116, 64).addBox(-2, 5, -11, 1, 1, 3), PartPose.offset(-4, -5, 0));
		body.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(74, 0).addBox(0, -1, -2, 3, 9, 4).texOffs(94, 14).addBox(0, -2, -2.5f, 4, 3, 5, new CubeDeformation(0.1f)).texOffs(0, 26).addBox(0, 4, -2.0f, 3, 2, 4, new CubeDeformation(0.3f)).texOffs(40, 64).addBox(2.5f, -6, -0.5f, 1, 4, 1).texOffs(44, 64).addBox(1, -5, -2, 1, 3, 1).texOffs(48, 64).addBox(1, -4.5f, 1, 1, 2, 1).texOffs(52, 64).addBox(3, -2, -5, 1, 11, 10).texOffs(74, 64).addBox(4, 3, -1, 1, 2, 2), PartPose.offset(4, -5, 0));
		// Both leg definitions are identical to the worker's.
		root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(88, 0).addBox(-4, 0, -2, 4, 6, 4).texOffs(14, 26).addBox(-3.5f, 1.5f, -3.0f, 3, 2, 1, new CubeDeformation(0.05f)).texOffs(30, 26).addBox(-4, 4, -3.0f, 4, 2, 5, new CubeDeformation(0.15f)), PartPose.offset(0, -6, 0));
		root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(104, 0).addBox(0, 0, -2, 4, 6, 4).texOffs(22, 26).addBox(0.5f, 1.5f, -3.0f, 3, 2, 1, new CubeDeformation(0.05f)).texOffs(48, 26).addBox(0, 4, -3.0f, 4, 2, 5, new CubeDeformation(0.15f)), PartPose.offset(0, -6, 0));
		return LayerDefinition.create(mesh, 256, 320);
	}
}
