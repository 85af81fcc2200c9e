// Stand-in for the game's factory of an entity renderer, with what renderers are built from.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityModelSet models;

        public Context(EntityModelSet models) {
            this.models = models;
        }

        public EntityModelSet getModelSet() {
            return models;
        }

        public ModelPart bakeLayer(ModelLayerLocation layer) {
            return models.bakeLayer(layer);
        }
    }
}
