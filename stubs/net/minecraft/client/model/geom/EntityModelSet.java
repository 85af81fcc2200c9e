// Stand-in for the game's set of model layers that renderers bake their models from.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.animal.golem.CopperGolemModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();

    /** The game's own layers. */
    public static EntityModelSet vanilla() {
        EntityModelSet set = new EntityModelSet();
        // Holds only the copper golem layer; baking any other game layer throws here.
        set.layers.put(ModelLayers.COPPER_GOLEM, CopperGolemModel.createBodyLayer());
        return set;
    }

    /** This set with more layers, as mods register them. */
    public EntityModelSet withLayers(Map<ModelLayerLocation, LayerDefinition> more) {
        layers.putAll(more);
        return this;
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition layer = layers.get(location);
        if (layer == null)
            throw new IllegalArgumentException("No model for layer " + location);
        return ModelPart.bake(layer.mesh().getRoot());
    }
}
