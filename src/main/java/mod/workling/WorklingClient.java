package mod.workling;

import mod.workling.content.equipment.backpack.BackpackRenderers;
import mod.workling.content.equipment.boat.AndesitePlatedBoatRenderer;
import mod.workling.content.equipment.jetpack.FuelTankClient;

import net.minecraft.client.model.BoatModel;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * The client side of the mod: renderers, model layers and item-model plug-ins, registered while
 * the mod is constructed on a client.
 */
public class WorklingClient {

    public static void register(IEventBus modEventBus) {
        BackpackRenderers.register(modEventBus);
        FuelTankClient.register(modEventBus);
        modEventBus.addListener(EntityRenderersEvent.RegisterRenderers.class,
            event -> event.registerEntityRenderer(AllEntityTypes.ANDESITE_PLATED_BOAT.get(), AndesitePlatedBoatRenderer::new));
        modEventBus.addListener(EntityRenderersEvent.RegisterLayerDefinitions.class,
            event -> event.registerLayerDefinition(AndesitePlatedBoatRenderer.LAYER, BoatModel::createBoatModel));
    }
}
