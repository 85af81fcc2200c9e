// Stand-in for the game's render state of a living entity: where it looks.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float yRot;
    public float xRot;
    public float bodyRot;
}
