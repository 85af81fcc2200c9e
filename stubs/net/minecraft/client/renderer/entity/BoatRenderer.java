// Stand-in for the game's boat renderer: it bakes the boat's model layer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.world.entity.vehicle.boat.Boat;

public class BoatRenderer extends EntityRenderer<Boat, BoatRenderState> {
    protected final ModelPart model;

    public BoatRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer) {
        super(context);
        this.model = context.bakeLayer(layer);
    }

    @Override
    public BoatRenderState createRenderState() {
        return new BoatRenderState();
    }
}
