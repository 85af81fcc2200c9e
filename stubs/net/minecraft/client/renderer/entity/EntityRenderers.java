// Stand-in for the game's table of entity renderer factories; the game makes every renderer from
// it when its resources load.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private EntityRenderers() {}

    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<EntityType<?>, EntityRenderer<?, ?>> createEntityRenderers(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();
        // A provider that throws escapes unwrapped; the game names the failing entity type.
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        context.getEntityRenderDispatcher().renderers = renderers;
        return renderers;
    }
}
