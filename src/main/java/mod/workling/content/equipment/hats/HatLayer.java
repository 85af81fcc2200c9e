/*
 * Adds itself to every living entity renderer. When drawn, it reads HatRenderData from the render
 * state and draws nothing if there is none. It walks the model from the root along a
 * slash-separated part path, applying each parent's pose, then offsets, scales and draws the hat's
 * partial model as a solid buffer.
 */
package mod.workling.content.equipment.hats;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.workling.foundation.render.CachedBufferer;
import mod.workling.foundation.render.SuperByteBufferRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Draws the hat in an entity's {@link HatRenderData} on the model part it sits on: the keeper hat
 * where {@link KeeperHats} places it for the mob, any other hat where its {@link TrainHatInfo} says.
 * A hat that does not follow its part's turn stays level.
 */
public class HatLayer<S extends LivingEntityRenderState, M extends EntityModel<? super S>> extends RenderLayer<S, M> {

	public HatLayer(RenderLayerParent<S, M> renderer) {
		super(renderer);
	}

	/** Adds the layer to every living entity's renderer. */
	public static void addTo(EntityRenderersEvent.AddLayers event) {
		// Only LivingEntityRenderer instances get the layer; other renderers are skipped.
		for (EntityType<?> type : event.getEntityTypes())
			if (event.getRenderer(type) instanceof LivingEntityRenderer<?, ?, ?> renderer)
				add(renderer);
	}

	/**
	 * Generic helper that captures the renderer's wildcard types so the new layer matches them.
	 */
	private static <S extends LivingEntityRenderState, M extends EntityModel<? super S>> void add(LivingEntityRenderer<?, S, M> renderer) {
		renderer.addLayer(new HatLayer<>(renderer));
	}

	@Override
	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, S state, float yRot, float xRot) {
		HatRenderData data = HatRenderData.of(state);
		if (data == null)
			return;
		KeeperHats.Entry keeper = data.keeper();
		poseStack.pushPose();
		ModelPart part = getParentModel().root();
		// The keeper entry's path is used if there is one, else the hat info's part; for example,
		// "body/head" steps from the root into body, then head.
		for (String name : (keeper != null ? keeper.path() : data.info().part()).split("/")) {
			// A missing part stops the draw and pops the pose pushed above, keeping the stack
			// balanced.
			if (!part.hasChild(name)) {
				poseStack.popPose();
				return;
			}
			// Each parent's pose is applied before stepping into its child, so the final part's
			// own pose is still pending after the loop.
			part.translateAndRotate(poseStack);
			part = part.getChild(name);
		}
		// A hat that does not follow takes only the part's pivot, in pixels divided by 16 to get
		// blocks, and none of its rotation.
		if (keeper == null || keeper.follow())
			part.translateAndRotate(poseStack);
		else
			poseStack.translate(part.x / 16f, part.y / 16f, part.z / 16f);
		// The keeper hat sinks onto the head by SINK pixels; model space has y pointing down.
		Vec3 offset = keeper != null ? new Vec3(keeper.x(), keeper.y() + KeeperHats.SINK, keeper.z()) : data.info().offset();
		float scale = keeper != null ? keeper.scale() : data.info().scale();
		// Offsets are in pixels, hence the division by 16.
		poseStack.translate(offset.x / 16, offset.y / 16, offset.z / 16);
		// Negating y and z turns the model half a turn about x, so the hat stands upright in model
		// space.
		poseStack.scale(scale, -scale, -scale);
		// Centres the one-block hat model on the part, moving its 0..1 footprint to -0.5..0.5 in x
		// and z.
		poseStack.translate(-.5, 0, -.5);
		// Drawn with the layer's light value and the air block state.
		SuperByteBufferRenderState.capture(CachedBufferer.partial(data.hat(), Blocks.AIR.defaultBlockState()).light(light))
			.submit(poseStack, collector, RenderType.solid());
		poseStack.popPose();
	}
}
