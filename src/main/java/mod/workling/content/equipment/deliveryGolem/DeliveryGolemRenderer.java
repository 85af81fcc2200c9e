/*
 * Client-side renderer for the delivery golem, built on the copper golem model and its render
 * state. extractRenderState copies the golem's data into the State subclass: sleep, the rack
 * package count, the satchel, and a boat state built from the boat item. The model's setupAnim
 * reads these fields to show or hide parts and to pose the golem for rowing or sleeping. submit
 * draws the boat first, then the golem lifted above it. A separate emissive eye layer goes dark
 * while the golem sleeps.
 */
package mod.workling.content.equipment.deliveryGolem;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.workling.AllEntityTypes;
import mod.workling.Workling;

import net.minecraft.client.model.animal.golem.CopperGolemModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.LivingEntityEmissiveLayer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.client.renderer.entity.state.CopperGolemRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Renders the delivery golem with emissive eyes (dark while asleep), its package rack, satchel and
 *  the boat it rows in. */
public class DeliveryGolemRenderer extends MobRenderer<DeliveryGolem, CopperGolemRenderState, CopperGolemModel> {

    private static final Identifier TEXTURE = Workling.asResource("textures/entity/delivery_golem/delivery_golem.png");
    private static final Identifier EYES = Workling.asResource("textures/entity/delivery_golem/delivery_golem_eyes.png");

    public DeliveryGolemRenderer(EntityRendererProvider.Context context) {
        // The main model comes from the delivery golem layer, with a shadow radius of 0.5.
        super(context, new Model(context.bakeLayer(DeliveryGolemModel.LAYER)), 0.5f);
        // The eye layer has its own model instance and a brightness function that returns 0 for a
        // sleeping State, so the eyes render dark.
        addLayer(new LivingEntityEmissiveLayer<>(this, state -> EYES,
                (state, ageInTicks) -> state instanceof State s && s.sleeping ? 0F : 1F,
                new Model(context.bakeLayer(DeliveryGolemModel.LAYER)), RenderTypes::eyes, false));
    }

    @Override
    public Identifier getTextureLocation(CopperGolemRenderState state) {
        return TEXTURE;
    }

    public static class State extends CopperGolemRenderState {
        /**
         * Set from golem.isAsleep(); it darkens the eyes and tilts the head down.
         */
        public boolean sleeping;
        public boolean hasPackage; // any package on the rack
        /** How many packages ride the rack. */
        public int packages;
        /** Whether the satchel is shown. */
        public boolean satchel;
        /** The boat the golem sits in, or null when it is not in one. */
        @Nullable
        public BoatRenderState boat;
    }

    /** Copper golem model with the package rack and satchel, posed for rowing and sleeping. */
    public static class Model extends CopperGolemModel {

        private final ModelPart pacote;
        private final ModelPart pacote2;
        private final ModelPart satchel;
        private final ModelPart rightArm;
        private final ModelPart leftArm;
        private final ModelPart rightLeg;
        private final ModelPart leftLeg;

        public Model(ModelPart root) {
            super(root);
            ModelPart body = root.getChild("body");
            this.pacote = body.getChild("rack").getChild("pacote");
            // pacote2 is a child of pacote, so a hidden pacote hides both boxes.
            this.pacote2 = pacote.getChild("pacote_2");
            this.satchel = body.getChild("satchel");
            this.rightArm = body.getChild("right_arm");
            this.leftArm = body.getChild("left_arm");
            // The legs hang from the root rather than the body, unlike the arms and satchel.
            this.rightLeg = root.getChild("right_leg");
            this.leftLeg = root.getChild("left_leg");
        }

        @Override
        public void setupAnim(CopperGolemRenderState state) {
            // The copper golem pose is applied first, so the overrides below replace its values.
            super.setupAnim(state);
            // Render states that are not a State count as zero packages, so both boxes and the
            // satchel stay hidden.
            int packages = state instanceof State s ? s.packages : 0;
            this.pacote.visible = packages >= 1;   // the 2nd box only while TWO rest on the rack
            this.pacote2.visible = packages >= 2;
            this.satchel.visible = state instanceof State s && s.satchel;

            if (state instanceof State s && s.boat != null) {
                // seated: legs stretched forward, arms rowing
                float stroke = Mth.sin(state.ageInTicks * DeliveryGolemRenderer.ROW_SPEED);
                // A pitch of -π/2 points the legs straight forward, and the ±0.15 yaw splays them
                // apart.
                this.leftLeg.xRot = this.rightLeg.xRot = -(float) (Math.PI / 2);
                this.rightLeg.yRot = 0.15f;
                this.leftLeg.yRot = -0.15f;
                this.leftArm.xRot = this.rightArm.xRot = -0.9f + stroke * 0.5f;
                this.rightArm.zRot = 0.25f;
                this.leftArm.zRot = -0.25f;
            }
            if (state instanceof State s && s.sleeping) {
                // Runs after the boat pose, so a sleeping golem in a boat still droops its head by
                // 0.6 radians and faces straight ahead.
                this.getHead().xRot = 0.6f;
                this.getHead().yRot = 0f;
            }
        }
    }

    /** Rowing stroke rate, in radians per tick. */
    static final float ROW_SPEED = 0.4f;

    /** How far the seated golem is lifted above the boat. */
    static final float SEAT_LIFT = 0.1f;

    @Override
    public void submit(CopperGolemRenderState state, PoseStack pose, SubmitNodeCollector submits, CameraRenderState camera) {
        // The boat is submitted at the unshifted pose. The golem is then lifted by SEAT_LIFT
        // between push and pop, so the offset does not leak out. The return keeps the golem from
        // being submitted twice.
        if (state instanceof State s && s.boat != null) {
            EntityRenderer<?, ? super BoatRenderState> boatRenderer = this.entityRenderDispatcher.getRenderer(s.boat);
            // If no renderer is found for the boat state, the golem is still drawn lifted, just
            // without a boat.
            if (boatRenderer != null) boatRenderer.submit(s.boat, pose, submits, camera);
            pose.pushPose();
            pose.translate(0F, SEAT_LIFT, 0F);
            super.submit(state, pose, submits, camera);
            pose.popPose();
            return;
        }
        super.submit(state, pose, submits, camera);
    }

    @Override
    public CopperGolemRenderState createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(DeliveryGolem golem, CopperGolemRenderState state, float partialTick) {
        super.extractRenderState(golem, state, partialTick);
        // Armed-entity data and the golem's idle, work and deposit animation states are copied
        // into the copper golem fields that the base model animates.
        ArmedEntityRenderState.extractArmedEntityRenderState(golem, state, this.itemModelResolver, partialTick);
        state.copperGolemState = golem.getState();
        state.idleAnimationState.copyFrom(golem.getIdleAnimationState());
        state.interactionGetNoItem.copyFrom(golem.getWorkAnimationState());
        state.interactionDropItem.copyFrom(golem.getDepositAnimationState());
        // Clearing the antenna block means nothing is drawn on the antenna.
        state.blockOnAntenna.clear();
        if (state instanceof State s) {
            s.sleeping = golem.isAsleep();
            s.packages = golem.packagesOnRack();
            s.satchel = golem.satchelShown();
            // hasPackage simply mirrors a non-zero package count.
            s.hasPackage = s.packages > 0;
            // The boat state is rebuilt every frame from the boat item the golem shows, or is null
            // when it shows none.
            s.boat = boatState(golem.boatShown(), s, partialTick);
        }
    }

    /** Builds the render state of the boat the golem sits in, placed at the golem's position; the
     *  boat's entity type comes from the item, falling back to the andesite plated boat. */
    @Nullable
    private static BoatRenderState boatState(ItemStack boat, State golem, float partialTick) {
        if (boat.isEmpty()) return null;
        // The entity type is looked up under the same id as the item. An item whose id has no
        // entity type falls back to the andesite plated boat.
        Identifier id = BuiltInRegistries.ITEM.getKey(boat.getItem());
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(AllEntityTypes.ANDESITE_PLATED_BOAT.get());
        BoatRenderState state = new BoatRenderState();
        state.entityType = type;
        // Position, age, light, outline and body yaw come from the golem's state, so the boat sits
        // under the golem and faces the same way.
        state.x = golem.x;
        state.y = golem.y;
        state.z = golem.z;
        state.ageInTicks = golem.ageInTicks;
        state.partialTick = partialTick;
        state.lightCoords = golem.lightCoords;
        state.outlineColor = golem.outlineColor;
        state.yRot = golem.bodyRot;
        state.isUnderWater = false;
        // Both paddle timers use the same age × ROW_SPEED phase as the arms' stroke in setupAnim,
        // so the paddles move in step with the arms.
        state.rowingTimeLeft = state.rowingTimeRight = golem.ageInTicks * ROW_SPEED;
        return state;
    }
}
