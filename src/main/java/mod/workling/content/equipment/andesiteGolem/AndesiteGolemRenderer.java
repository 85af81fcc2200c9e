/*
 * Draws every golem of the andesite family with the copper golem model and one fixed texture per
 * kind. extractRenderState fills a SleepyState, which createRenderState always supplies, with the
 * golem's held items and whether it sleeps. It also maps the golem's own idle, work and deposit
 * animations onto the copper golem animation states. SleepyModel then reads the sleep flag after
 * the normal animation and tilts the head down.
 */
package mod.workling.content.equipment.andesiteGolem;

import mod.workling.Workling;

import net.minecraft.client.model.animal.golem.CopperGolemModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.entity.state.CopperGolemRenderState;
import net.minecraft.resources.Identifier;

/**
 * Renders a golem of the andesite family: the kind's texture on the copper
 * golem model, its head dropped while it sleeps, and, for kinds that show
 * what they carry, the item in its hand.
 */
public class AndesiteGolemRenderer extends MobRenderer<AndesiteGolem, CopperGolemRenderState, CopperGolemModel> {

	/**
	 * Resolved once in the constructor from the kind id through Workling.asResource; kind farmer
	 * gives textures/entity/farmer_golem/farmer_golem.png.
	 */
	private final Identifier texture;

	protected AndesiteGolemRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer, String kindId, boolean heldItem) {
		// The 0.5 is the shadow radius.
		super(context, new SleepyModel(context.bakeLayer(layer)), 0.5f);
		texture = Workling.asResource("textures/entity/" + kindId + "_golem/" + kindId + "_golem.png");
		// Only kinds built with heldItem get the hand layer, though the armed state is still
		// extracted for every kind.
		if (heldItem)
			addLayer(new ItemInHandLayer<>(this));
	}

	/**
	 * The renderer of one kind of the family, from its model layer and kind
	 * id; {@code heldItem} draws what the golem holds.
	 */
	public static AndesiteGolemRenderer family(EntityRendererProvider.Context context, ModelLayerLocation layer, String kindId, boolean heldItem) {
		return new AndesiteGolemRenderer(context, layer, kindId, heldItem);
	}

	@Override
	public Identifier getTextureLocation(CopperGolemRenderState state) {
		return texture;
	}

	@Override
	public CopperGolemRenderState createRenderState() {
		return new SleepyState();
	}

	@Override
	public void extractRenderState(AndesiteGolem golem, CopperGolemRenderState state, float partialTick) {
		super.extractRenderState(golem, state, partialTick);
		// Fills in the hand items that ItemInHandLayer draws.
		ArmedEntityRenderState.extractArmedEntityRenderState(golem, state, itemModelResolver, partialTick);
		state.copperGolemState = golem.getState();
		state.idleAnimationState.copyFrom(golem.getIdleAnimationState());
		// The copper golem's item-taking and item-dropping animations are reused for working and
		// depositing.
		state.interactionGetNoItem.copyFrom(golem.getWorkAnimationState());
		state.interactionDropItem.copyFrom(golem.getDepositAnimationState());
		if (state instanceof SleepyState sleepy)
			sleepy.sleeping = golem.isAsleep();
	}

	/** The render state with the golem's sleep. */
	public static class SleepyState extends CopperGolemRenderState {
		public boolean sleeping;
	}

	/** The copper golem model that hangs its head while asleep. */
	public static class SleepyModel extends CopperGolemModel {
		public SleepyModel(ModelPart root) {
			super(root);
		}

		@Override
		public void setupAnim(CopperGolemRenderState state) {
			super.setupAnim(state);
			// Runs after the parent's animation so the sleeping pose overrides it: the head
			// pitches down by 0.6 radians and faces straight ahead.
			if (state instanceof SleepyState sleepy && sleepy.sleeping) {
				getHead().xRot = 0.6f;
				getHead().yRot = 0;
			}
		}
	}
}
