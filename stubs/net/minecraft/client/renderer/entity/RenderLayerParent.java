// Stand-in for the game's renderer that layers draw on top of.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<S, M> {
    M getModel();
}
