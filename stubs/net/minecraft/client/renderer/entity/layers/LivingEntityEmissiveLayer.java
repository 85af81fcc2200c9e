// Stand-in for the game's layer that draws a glowing texture over a living entity's model, faded by
// an alpha from the state; the stand-in draws nothing.
package net.minecraft.client.renderer.entity.layers;

import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class LivingEntityEmissiveLayer<S extends LivingEntityRenderState, M extends EntityModel<S>> extends RenderLayer<S, M> {
    private final Function<S, Identifier> texture;
    private final AlphaFunction<S> alpha;
    private final M model;
    private final Function<Identifier, RenderType> renderType;
    private final boolean alwaysVisible;

    public LivingEntityEmissiveLayer(RenderLayerParent<S, M> renderer, Function<S, Identifier> texture, AlphaFunction<S> alpha, M model,
            Function<Identifier, RenderType> renderType, boolean alwaysVisible) {
        super(renderer);
        this.texture = texture;
        this.alpha = alpha;
        this.model = model;
        this.renderType = renderType;
        this.alwaysVisible = alwaysVisible;
    }

    @FunctionalInterface
    public interface AlphaFunction<S extends LivingEntityRenderState> {
        float apply(S state, float ageInTicks);
    }
}
