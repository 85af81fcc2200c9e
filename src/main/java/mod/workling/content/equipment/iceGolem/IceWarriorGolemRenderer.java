package mod.workling.content.equipment.iceGolem;

import mod.workling.Workling;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemRenderer;

import net.minecraft.client.model.animal.golem.CopperGolemModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.LivingEntityEmissiveLayer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.entity.state.CopperGolemRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * Renders {@link IceWarriorGolem} with {@link CopperGolemModel} and an emissive eye overlay that goes dark
 * while asleep. Throws show as an arm sweep driven by {@link IceWarriorGolem#throwProgress(float)}.
 */
public class IceWarriorGolemRenderer extends MobRenderer<IceWarriorGolem, CopperGolemRenderState, CopperGolemModel> {

	private static final Identifier TEXTURE = Workling.asResource("textures/entity/ice_warrior_golem/ice_warrior_golem.png");
	private static final Identifier EYES = Workling.asResource("textures/entity/ice_warrior_golem/ice_warrior_golem_eyes.png");

	public IceWarriorGolemRenderer(EntityRendererProvider.Context context) {
		super(context, new ThrowModel(context.bakeLayer(IceGolemModels.ICE_WARRIOR)), 0.5f);
		// Eye alpha is 0 while asleep, which darkens the eyes. Render states that are not State
		// always glow.
		addLayer(new LivingEntityEmissiveLayer<>(this, state -> EYES,
				(state, lightCoords) -> state instanceof State ice && ice.sleeping ? 0f : 1f,
				new ThrowModel(context.bakeLayer(IceGolemModels.ICE_WARRIOR)), RenderTypes::eyes, false));
		addLayer(new ItemInHandLayer<>(this));
	}

	@Override
	public Identifier getTextureLocation(CopperGolemRenderState state) {
		return TEXTURE;
	}

	@Override
	public CopperGolemRenderState createRenderState() {
		return new State();
	}

	@Override
	public void extractRenderState(IceWarriorGolem golem, CopperGolemRenderState state, float partialTick) {
		super.extractRenderState(golem, state, partialTick);
		// This fills the hand items that ItemInHandLayer draws.
		ArmedEntityRenderState.extractArmedEntityRenderState(golem, state, itemModelResolver, partialTick);
		state.copperGolemState = golem.getState();
		state.idleAnimationState.copyFrom(golem.getIdleAnimationState());
		state.interactionGetNoItem.copyFrom(golem.getWorkAnimationState());
		state.interactionDropItem.copyFrom(golem.getDepositAnimationState());
		// Cleared every frame so no block is drawn on the antenna.
		state.blockOnAntenna.clear();
		if (state instanceof State ice) {
			ice.sleeping = golem.isAsleep();
			// The aiming stance never shows while asleep, matching the early return in setupAnim.
			ice.aiming = golem.isAggressive() && !ice.sleeping;
			ice.throwProgress = golem.throwProgress(partialTick);
		}
	}

	/** Carries the sleep flag, the aiming flag and the throw phase to the model. */
	public static class State extends AndesiteGolemRenderer.SleepyState {
		public boolean aiming;
		/** 0–1 through the throw wind-up, or -1 when not throwing. */
		public float throwProgress = -1;
	}

	/** Sleep pose from the base model plus the arm-sweep throw animation. */
	public static class ThrowModel extends AndesiteGolemRenderer.SleepyModel {

		private final ModelPart leftArm;
		private final ModelPart rightArm;

		public ThrowModel(ModelPart root) {
			super(root);
			ModelPart body = root.getChild("body");
			leftArm = body.getChild("left_arm");
			rightArm = body.getChild("right_arm");
		}

		@Override
		public void setupAnim(CopperGolemRenderState state) {
			super.setupAnim(state);
			// A sleeping golem keeps the base sleep pose untouched.
			if (!(state instanceof State ice) || ice.sleeping)
				return;
			// The combat stance: both arms point forward, following the head.
			float progress = ice.throwProgress;
			// With neither aiming nor a throw in progress, the base pose stands.
			if (!ice.aiming && progress < 0)
				return;
			float headXRot = getHead().xRot;
			float headYRot = getHead().yRot;
			// Both arms point forward, tilting with the head's xRot and turning with its yRot,
			// splayed 0.1 rad apart.
			rightArm.xRot = -Mth.HALF_PI + headXRot;
			leftArm.xRot = -Mth.HALF_PI + headXRot;
			rightArm.yRot = headYRot - 0.1F;
			leftArm.yRot = headYRot + 0.1F;
			if (progress >= 0) { // the pelt: an overhand wind-up, then a forward whip
				// Up to progress 0.35 the right arm winds back along a sine curve to -1.3 rad. It
				// then moves linearly to +0.4 rad at progress 1, and the two pieces meet at 0.35.
				float swing = progress < 0.35f ? -Mth.sin(progress / 0.35f * Mth.HALF_PI) * 1.3f
						: -1.3f + (progress - 0.35f) / 0.65f * 1.7f;
				rightArm.xRot += swing;
				// The off arm peaks at +0.25 rad at progress 0.5.
				leftArm.xRot += Mth.sin(progress * Mth.PI) * 0.25f; // the off arm balances the follow-through
			}
		}
	}

}
