/*
 * Draws the Stocker with the andesite golem renderer and adds one layer for its backpack. The flag
 * travels from the entity's synced data into a State subclass during extractRenderState. The layer
 * reads it from there at submit time and draws nothing when the flag is off or the golem is
 * invisible.
 */
package mod.workling.content.equipment.redstoneGolem;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemRenderer;
import mod.workling.content.equipment.backpack.BackpackRenderers;

import net.minecraft.client.model.animal.golem.CopperGolemModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.CopperGolemRenderState;

/** Renders the Stocker as a golem of the andesite family, with the stocker backpack on when its chest
 *  holds one. */
public class RedstoneGolemRenderer extends AndesiteGolemRenderer {

    public RedstoneGolemRenderer(EntityRendererProvider.Context context) {
        super(context, ModelLayers.COPPER_GOLEM, "redstone", true);
        // The backpack model part is baked once here and kept by the layer.
        addLayer(new BackpackLayer(this, BackpackRenderers.bakeStocker(context.getModelSet())));
    }

    @Override
    public CopperGolemRenderState createRenderState() {
        // Must be this subtype, or extractRenderState has nowhere to store the flag and no
        // backpack is drawn.
        return new State();
    }

    @Override
    public void extractRenderState(AndesiteGolem golem, CopperGolemRenderState state, float partialTick) {
        super.extractRenderState(golem, state, partialTick);
        if (state instanceof State s)
            s.backpack = golem instanceof RedstoneGolem stocker && stocker.backpackShown();
    }

    public static class State extends SleepyState {
        public boolean backpack;
    }

    /** The stocker backpack on the golem's body. */
    static class BackpackLayer extends RenderLayer<CopperGolemRenderState, CopperGolemModel> {
        private final ModelPart backpack;

        BackpackLayer(RedstoneGolemRenderer renderer, ModelPart backpack) {
            super(renderer);
            this.backpack = backpack;
        }

        @Override
        public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, CopperGolemRenderState state, float yRot, float xRot) {
            // An invisible golem shows no backpack even when the flag is on.
            if (state instanceof State s && s.backpack && !s.isInvisible)
                BackpackRenderers.submitStocker(getParentModel().root().getChild("body"), getParentModel().root(), poseStack, collector,
                    light, backpack);
        }
    }
}
