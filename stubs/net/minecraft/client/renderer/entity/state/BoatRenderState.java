// Stand-in for the game's boat render state.
package net.minecraft.client.renderer.entity.state;

public class BoatRenderState extends EntityRenderState {
    public float yRot;
    public boolean isUnderWater;
    public float rowingTimeLeft;
    public float rowingTimeRight;
}
