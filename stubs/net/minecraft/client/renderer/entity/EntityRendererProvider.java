// Stand-in for the game's factory of an entity type's renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    /** What renderers are made with: the model layers and the item models. */
    class Context {
        private final EntityModelSet models;
        private final ItemModelResolver itemModelResolver = new ItemModelResolver();
        /**
         * A fresh dispatcher with an empty table, so getRenderer always gives null; the game's
         * context shares its given dispatcher.
         */
        private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

        public Context(EntityModelSet models) {
            this.models = models;
        }

        public ModelPart bakeLayer(ModelLayerLocation location) {
            return models.bakeLayer(location);
        }

        public EntityModelSet getModelSet() {
            return models;
        }

        public EntityRenderDispatcher getEntityRenderDispatcher() {
            return entityRenderDispatcher;
        }

        public ItemModelResolver getItemModelResolver() {
            return itemModelResolver;
        }
    }
}
