// Stand-in for the game's dispatcher of the made entity renderers, by entity type.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    Map<EntityType<?>, EntityRenderer<?, ?>> renderers = Map.of();

    /** The renderer of the state's entity type, or null if it has none. */
    @SuppressWarnings("unchecked")
    public <S extends EntityRenderState> EntityRenderer<?, ? super S> getRenderer(S state) {
        return (EntityRenderer<?, ? super S>) renderers.get(state.entityType);
    }
}
