// Stand-in for the loader's renderer and model-layer registration events, posted on the mod bus on
// the client.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    /** Model layers by id, baked when the renderers are made. */
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();

        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
            if (layers.putIfAbsent(layer, definition) != null)
                throw new IllegalArgumentException("Duplicate layer " + layer);
        }

        public Map<ModelLayerLocation, Supplier<LayerDefinition>> layers() {
            return layers;
        }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends BlockEntity, S extends BlockEntityRenderState> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                BlockEntityRendererProvider<T, S> provider) {
            BlockEntityRenderers.register(type, provider);
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            EntityRenderers.register(type, provider);
        }
    }

    /** Made renderers, to add layers to. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers;
        private final Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> players;
        private final EntityModelSet models;

        public AddLayers(Map<EntityType<?>, EntityRenderer<?, ?>> renderers, Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> players,
                EntityModelSet models) {
            this.renderers = renderers;
            this.players = players;
            this.models = models;
        }

        public Set<EntityType<?>> getEntityTypes() {
            return renderers.keySet();
        }

        public EntityRenderer<?, ?> getRenderer(EntityType<?> type) {
            return renderers.get(type);
        }

        public List<PlayerModelType> getSkins() {
            return List.copyOf(players.keySet());
        }

        public AvatarRenderer<AbstractClientPlayer> getPlayerRenderer(PlayerModelType skin) {
            return players.get(skin);
        }

        public EntityModelSet getEntityModels() {
            return models;
        }
    }
}
