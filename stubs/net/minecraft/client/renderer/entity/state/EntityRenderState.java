// Stand-in for the game's per-frame copy of what a renderer draws of an entity.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x, y, z;
    public float ageInTicks;
}
