package mod.workling;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import mod.workling.content.fluids.pump.ShaftPumpRenderer;
import mod.workling.content.fluids.pump.ShaftPumpVisual;
import mod.workling.content.kinetics.chainDrive.ChainDriveRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * The mod's client side: its renderers, visuals and partial models.
 */
@EventBusSubscriber(Dist.CLIENT)
public class WorklingClient {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(AllBlockEntityTypes.SHAFT_PUMP.get(), ShaftPumpRenderer::new);
        event.registerBlockEntityRenderer(AllBlockEntityTypes.CHAIN_DRIVE.get(), ChainDriveRenderer::new);
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        AllPartialModels.init();
        // Where instancing runs, the visual draws the rotor and the renderer draws nothing.
        SimpleBlockEntityVisualizer.builder(AllBlockEntityTypes.SHAFT_PUMP.get())
            .factory(ShaftPumpVisual::new)
            .skipVanillaRender(be -> false)
            .apply();
    }
}
