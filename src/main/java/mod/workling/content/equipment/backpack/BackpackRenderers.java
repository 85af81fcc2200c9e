package mod.workling.content.equipment.backpack;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import mod.workling.AllItems;
import mod.workling.Workling;
import mod.workling.content.equipment.jetpack.Jetpack;
import mod.workling.content.equipment.jetpack.JetpackEngine;
import mod.workling.content.equipment.jetpack.JetpackModels;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

import org.joml.Matrix4f;

/**
 * The client-side rendering of backpacks: each worn backpack (and jetpack engine) is drawn on the
 * player's body part, and worn goggles on the head part.
 *
 * <p>Every style registers a model layer at {@code backpack_<id>/main}.
 */
public final class BackpackRenderers {
    private BackpackRenderers() {
    }

    /** Layer locations by backpack id, collected from the style table. */
    public static final Map<String, ModelLayerLocation> LAYERS = new HashMap<>();

    /**
     * Map.of rejects duplicate ids at class load and promises no iteration order, so nothing may
     * depend on the order layers are registered or baked. Removing an id leaves bake and
     * bakeStocker without that part.
     */
    private static final Map<String, Supplier<LayerDefinition>> DEFINITIONS = Map.of(
            "simple_a", BackpackModels::simpleA,
            "simple_b", BackpackModels::simpleB,
            "simple_c", BackpackModels::simpleC,
            "advanced_a", BackpackModels::advancedA,
            "advanced_b", BackpackModels::advancedB,
            "advanced_c", BackpackModels::advancedC,
            "stocker_b", BackpackModels::stockerB,
            "jetpack", JetpackModels::jetpack,
            "advanced_c_jetpack", JetpackModels::andesiumBackpackWithJetpack);

    /** The worn back stack and jetpack engine, carried in the player render state. */
    public static final ContextKey<ItemStack> BACK = new ContextKey<>(Workling.asResource("player_back"));
    public static final ContextKey<JetpackEngine> ENGINE = new ContextKey<>(Workling.asResource("player_jetpack_engine"));
    /** The render state of the worn goggles. */
    public static final ContextKey<ItemStackRenderState> HEAD = new ContextKey<>(Workling.asResource("player_head_accessory"));

    static {
        // Static initialisers run in textual order, so this block runs after LAYERS and
        // DEFINITIONS exist. Moved above either field, it would hit null. Each id gets the layer
        // backpack_<id> named main.
        DEFINITIONS.keySet().forEach(id -> LAYERS.put(id,
                new ModelLayerLocation(Workling.asResource("backpack_" + id), "main")));
    }

    /** The entity texture for a backpack id. */
    public static Identifier texture(String id) {
        return Workling.asResource("textures/entity/backpack/" + id + ".png");
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener((EntityRenderersEvent.RegisterLayerDefinitions event) ->
                registerLayers(event::registerLayerDefinition));
        modEventBus.addListener((EntityRenderersEvent.AddLayers event) -> {
            for (PlayerModelType skin : event.getSkins()) {
                AvatarRenderer<AbstractClientPlayer> renderer = event.getPlayerRenderer(skin);
                if (renderer != null) {
                    // Each skin's layer bakes its own part map in its constructor, so the parts
                    // are baked once per skin.
                    renderer.addLayer(new PlayerGearLayer(renderer, event.getEntityModels()));
                }
            }
        });
        // Copies the worn gear into the avatar render state.
        modEventBus.addListener((RegisterRenderStateModifiersEvent event) ->
                event.registerAvatarEntityModifier(new AvatarRenderStateModifier() {
                    @Override
                    public <T extends Avatar & ClientAvatarEntity> void accept(T avatar, AvatarRenderState state) {
                        if (avatar instanceof Player player) {
                            extract(player, state);
                        }
                    }
                }));
    }

    /** Adds the layer definitions of every style. */
    public static void registerLayers(BiConsumer<ModelLayerLocation, Supplier<LayerDefinition>> register) {
        DEFINITIONS.forEach((id, def) -> register.accept(LAYERS.get(id), def));
    }

    /**
     * Bakes every style layer into {@code backpackId -> ModelPart} (the backpack part inside), plus
     * {@code backpackId/engineId} for each engine part the layer has.
     */
    static Map<String, ModelPart> bake(EntityModelSet models) {
        var parts = new HashMap<String, ModelPart>();
        // Each layer root must have a backpack child, or baking fails. Engine children are
        // optional and are stored under keys of the form style/engineId.
        LAYERS.forEach((id, layer) -> {
            ModelPart root = models.bakeLayer(layer);
            parts.put(id, root.getChild("backpack"));
            for (JetpackEngine engine : JetpackEngine.values()) {
                if (root.hasChild("engine_" + engine.id)) {
                    parts.put(id + "/" + engine.id, root.getChild("engine_" + engine.id));
                }
            }
        });
        return parts;
    }

    /** Extracts the worn back stack, jetpack engine and goggles into the render state. */
    public static void extract(Player player, AvatarRenderState state) {
        var back = PlayerGear.back(player);
        // Empty stacks become null so the layer's null check skips them. The copy keeps the state
        // independent of later changes to the worn stack.
        state.setRenderData(BACK, back.isEmpty() ? null : back.copy());
        state.setRenderData(ENGINE, Jetpack.engine(player));
        // Goggles in the head accessory slot are drawn only while no head equipment is worn.
        var head = PlayerGear.headAccessory(player);
        if (!head.isEmpty() && state.headEquipment.isEmpty() && AllItems.GOGGLES.isIn(head)) {
            ItemStackRenderState item = new ItemStackRenderState();
            Minecraft.getInstance().getItemModelResolver().updateForLiving(
                    item, head, ItemDisplayContext.HEAD, player);
            state.setRenderData(HEAD, item);
        } else {
            // Set to null rather than left unset, so the layer sees no goggles once the condition
            // fails.
            state.setRenderData(HEAD, null);
        }
    }

    /** Draws worn backpacks and goggles onto the player — one layer for every player skin. */
    public static class PlayerGearLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
        private final Map<String, ModelPart> parts;

        public PlayerGearLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent, EntityModelSet models) {
            super(parent);
            this.parts = bake(models);
        }

        @Override
        public void submit(PoseStack poseStack, SubmitNodeCollector collector,
                           int light, AvatarRenderState state, float yRot, float xRot) {
            // Invisible players show neither backpack nor goggles.
            if (state.isInvisible) {
                return;
            }
            HumanoidModel<?> model = getParentModel();
            var back = state.getRenderData(BACK);
            if (back != null && back.getItem() instanceof PlayerBackpackItem pack) {
                // A style with no baked layer draws nothing, engine included.
                ModelPart part = parts.get(pack.style());
                if (part != null) {
                    // Follows the body's transform.
                    poseStack.pushPose();
                    model.body.translateAndRotate(poseStack);
                    collector.submitModelPart(part, poseStack,
                            RenderTypes.entityCutout(texture(pack.style())),
                            light, OverlayTexture.NO_OVERLAY, null);
                    // The engine, when the pack has one, uses the same transform and texture.
                    JetpackEngine engine = state.getRenderData(ENGINE);
                    // The key must match the style/engineId form written by bake. An engine with
                    // no part in this style draws nothing.
                    ModelPart enginePart = engine == null ? null : parts.get(pack.style() + "/" + engine.id);
                    if (enginePart != null) {
                        collector.submitModelPart(enginePart, poseStack,
                                RenderTypes.entityCutout(texture(pack.style())),
                                light, OverlayTexture.NO_OVERLAY, null);
                    }
                    poseStack.popPose();
                }
            }
            // The goggles accessory, on the head's transform.
            var head = state.getRenderData(HEAD);
            if (head != null) {
                poseStack.pushPose();
                model.head.translateAndRotate(poseStack);
                // Move onto the head, turn to face forward and scale to head size.
                poseStack.translate(0.0F, -0.25F, 0.0F);
                // The 180° turn about y and the negated y and z scale together make a 180° turn
                // about z at 0.625 scale. Two negated axes keep the determinant positive, so the
                // item is not mirrored; negating only one axis would mirror it.
                poseStack.mulPose(new Matrix4f().rotation(Axis.YP.rotationDegrees(180.0F)));
                poseStack.scale(0.625F, -0.625F, -0.625F);
                head.submit(poseStack, collector, light, OverlayTexture.NO_OVERLAY, state.outlineColor);
                poseStack.popPose();
            }
        }
    }

    // --------------------------------------------------------------- station stocker

    /** Draws the stocker backpack on a model, attached to its root and then its body part. */
    public static void submitStocker(ModelPart body, ModelPart root, PoseStack poseStack,
                                     SubmitNodeCollector collector,
                                     int light, ModelPart backpack) {
        poseStack.pushPose();
        root.translateAndRotate(poseStack);
        // Root comes before body because the body part's transform is relative to the root.
        body.translateAndRotate(poseStack);
        collector.submitModelPart(backpack, poseStack,
                RenderTypes.entityCutout(texture("stocker_b")),
                light, OverlayTexture.NO_OVERLAY, null);
        poseStack.popPose();
    }

    /** Bakes the stocker backpack part (a child of the style root). */
    public static ModelPart bakeStocker(EntityModelSet models) {
        // Bakes a new part on every call. stocker_b must stay in DEFINITIONS, or LAYERS.get
        // returns null here.
        return models.bakeLayer(LAYERS.get("stocker_b")).getChild("backpack");
    }

}
