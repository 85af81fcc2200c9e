/*
 * Draws the andesite-plated boat with the stock boat renderer, changing only the model layer it is
 * built from.
 */
package mod.workling.content.equipment.boat;

import mod.workling.Workling;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class AndesitePlatedBoatRenderer extends BoatRenderer {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Workling.asResource("boat/andesite_plated"), "main");

    public AndesitePlatedBoatRenderer(EntityRendererProvider.Context context) {
        // Passing LAYER makes BoatRenderer build its model from this layer rather than a vanilla
        // boat layer.
        super(context, LAYER);
    }
}
