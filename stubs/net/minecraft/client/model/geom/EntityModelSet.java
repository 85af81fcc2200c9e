// Stand-in for the game's set of registered model layers, baked on request.
package net.minecraft.client.model.geom;

import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> layers;

    public EntityModelSet(Map<ModelLayerLocation, LayerDefinition> layers) {
        this.layers = layers;
    }

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        LayerDefinition definition = layers.get(layer);
        if (definition == null)
            throw new IllegalArgumentException("No model for layer " + layer);
        return definition.bakeRoot();
    }
}
