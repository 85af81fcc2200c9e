package mod.workling;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemRenderer;

import net.minecraft.client.model.geom.ModelLayers;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * The mod's client registration: the renderers of its entity types.
 */
@EventBusSubscriber(Dist.CLIENT)
public final class WorklingClient {

    private WorklingClient() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(AllEntityTypes.ANDESITE_GOLEM.get(),
            context -> AndesiteGolemRenderer.family(context, ModelLayers.COPPER_GOLEM, "andesite", true));
    }
}
