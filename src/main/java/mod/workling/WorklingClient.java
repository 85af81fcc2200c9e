/*
 * Wires the mod's client rendering into the loader's events. register is called from the mod
 * constructor and lets the backpack and fuel tank code add their own listeners. The annotated
 * static methods are found through the subscriber annotation and handle the rest: renderers for
 * each entity and block entity type, menu screens, model layers, render state modifiers, hat
 * layers and a reload listener. At client setup they also create the partial models and the pump's
 * instanced visual. Every registry value is read with get() inside these handlers, after the
 * registries are filled.
 */
package mod.workling;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import mod.workling.content.equipment.hats.HatLayer;
import mod.workling.content.equipment.hats.HatRenderData;
import mod.workling.content.equipment.hats.TrainHatInfoReloadListener;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemRenderer;
import mod.workling.content.equipment.andesiteGolem.GolemChestScreen;
import mod.workling.content.equipment.iceGolem.IceGolemModels;
import mod.workling.content.equipment.iceGolem.IceGolemRenderers;
import mod.workling.content.equipment.backpack.BackpackRenderers;
import mod.workling.content.equipment.boat.AndesitePlatedBoatRenderer;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolemModel;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolemRenderer;
import mod.workling.content.equipment.jetpack.FuelTankClient;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemRenderer;
import mod.workling.content.fluids.pump.ShaftPumpRenderer;
import mod.workling.content.fluids.pump.ShaftPumpVisual;
import mod.workling.content.kinetics.chainDrive.ChainDriveRenderer;

import net.minecraft.client.model.BoatModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

/**
 * The mod's client side: the renderers of its entity and block entity types, visuals, layers, render state
 * and partial models, and the screens of its menus.
 */
@EventBusSubscriber(Dist.CLIENT)
public class WorklingClient {

    /** What adds its own listeners to the mod bus, while the mod is constructed on a client. */
    public static void register(IEventBus modEventBus) {
        // These add listeners to the mod bus directly rather than through this class's
        // annotations, and are reached only on the client dist.
        BackpackRenderers.register(modEventBus);
        FuelTankClient.register(modEventBus);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(AllBlockEntityTypes.SHAFT_PUMP.get(), ShaftPumpRenderer::new);
        event.registerBlockEntityRenderer(AllBlockEntityTypes.CHAIN_DRIVE.get(), ChainDriveRenderer::new);
        // Most golem kinds share one renderer family built on the vanilla copper golem layer. Only
        // the name string differs between these calls, and the trailing true is passed for all of
        // them.
        event.registerEntityRenderer(AllEntityTypes.ANDESITE_GOLEM.get(),
            context -> AndesiteGolemRenderer.family(context, ModelLayers.COPPER_GOLEM, "andesite", true));
        event.registerEntityRenderer(AllEntityTypes.FARMER_GOLEM.get(),
            context -> AndesiteGolemRenderer.family(context, ModelLayers.COPPER_GOLEM, "farmer", true));
        event.registerEntityRenderer(AllEntityTypes.LUMBERJACK_GOLEM.get(),
            context -> AndesiteGolemRenderer.family(context, ModelLayers.COPPER_GOLEM, "lumberjack", true));
        event.registerEntityRenderer(AllEntityTypes.MINER_GOLEM.get(),
            context -> AndesiteGolemRenderer.family(context, ModelLayers.COPPER_GOLEM, "miner", true));
        event.registerEntityRenderer(AllEntityTypes.BUILDER_GOLEM.get(),
            context -> AndesiteGolemRenderer.family(context, ModelLayers.COPPER_GOLEM, "builder", true));
        event.registerEntityRenderer(AllEntityTypes.NAUTILUS_ABYSSAL_GOLEM.get(),
            context -> AndesiteGolemRenderer.family(context, ModelLayers.COPPER_GOLEM, "nautilus_abyssal", true));
        event.registerEntityRenderer(AllEntityTypes.RANCHER_GOLEM.get(),
            context -> AndesiteGolemRenderer.family(context, ModelLayers.COPPER_GOLEM, "rancher", true));
        // The ice golems, the redstone golem and the delivery golem use their own renderers
        // instead.
        event.registerEntityRenderer(AllEntityTypes.ICE_WORKER_GOLEM.get(), IceGolemRenderers::worker);
        event.registerEntityRenderer(AllEntityTypes.REDSTONE_GOLEM.get(), RedstoneGolemRenderer::new);
        event.registerEntityRenderer(AllEntityTypes.DELIVERY_GOLEM.get(), DeliveryGolemRenderer::new);
        event.registerEntityRenderer(AllEntityTypes.BRASS_ARCHER_GOLEM.get(),
            context -> AndesiteGolemRenderer.family(context, ModelLayers.COPPER_GOLEM, "brass_archer", true));
        event.registerEntityRenderer(AllEntityTypes.NETHERITE_GOLEM.get(),
            context -> AndesiteGolemRenderer.family(context, ModelLayers.COPPER_GOLEM, "netherite", true));
        event.registerEntityRenderer(AllEntityTypes.OBSIDIAN_GOLEM.get(),
            context -> AndesiteGolemRenderer.family(context, ModelLayers.COPPER_GOLEM, "obsidian", true));
        event.registerEntityRenderer(AllEntityTypes.ICE_WARRIOR_GOLEM.get(), IceGolemRenderers::warrior);
        // Ice shards and packages are drawn as their items, the way thrown items are.
        event.registerEntityRenderer(AllEntityTypes.ICE_SHARD.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(AllEntityTypes.ANDESITE_PLATED_BOAT.get(), AndesitePlatedBoatRenderer::new);
        // The seat is invisible, since NoopRenderer draws nothing for it.
        event.registerEntityRenderer(AllEntityTypes.SEAT.get(), NoopRenderer::new);
        event.registerEntityRenderer(AllEntityTypes.PACKAGE.get(), ThrownItemRenderer::new);
    }

    @SubscribeEvent
    public static void registerMenuScreens(RegisterMenuScreensEvent event) {
        // Ties the menu type to its screen, so the client opens a GolemChestScreen for each menu
        // of that type the server sends.
        event.register(AllMenuTypes.GOLEM_CHEST.get(), GolemChestScreen::new);
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The ice and delivery golem models hand each layer and its definition to the event's
        // method, while the boat layer is registered directly.
        IceGolemModels.register(event::registerLayerDefinition);
        event.registerLayerDefinition(AndesitePlatedBoatRenderer.LAYER, BoatModel::createBoatModel);
        DeliveryGolemModel.register(event::registerLayerDefinition);
    }

    @SubscribeEvent
    public static void registerRenderStateModifiers(RegisterRenderStateModifiersEvent event) {
        HatRenderData.registerModifier(event);
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        HatLayer.addTo(event);
    }

    @SubscribeEvent
    public static void addReloadListeners(AddClientReloadListenersEvent event) {
        // The listener's id is the mod namespace followed by TrainHatInfoReloadListener.FOLDER.
        event.addListener(Workling.asResource(TrainHatInfoReloadListener.FOLDER), new TrainHatInfoReloadListener());
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // Forces the static fields to run here, so the partial models exist before the client
        // bakes its models.
        AllPartialModels.init();
        // Where instancing runs, the visual draws the rotor and the renderer draws nothing.
        SimpleBlockEntityVisualizer.builder(AllBlockEntityTypes.SHAFT_PUMP.get())
            .factory(ShaftPumpVisual::new)
            .skipVanillaRender(be -> false)
            .apply();
    }
}
