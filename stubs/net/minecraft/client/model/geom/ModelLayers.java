// Stand-in for the game's own model layers (those the mod's code names).
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    private ModelLayers() {}

    public static final ModelLayerLocation COPPER_GOLEM = new ModelLayerLocation(Identifier.withDefaultNamespace("copper_golem"), "main");
}
