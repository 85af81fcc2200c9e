// Stand-in for the game's copper golem render state: its state and its animations.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.animal.golem.CopperGolemState;

public class CopperGolemRenderState extends ArmedEntityRenderState {
    public CopperGolemState copperGolemState = CopperGolemState.IDLE;
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState interactionGetNoItem = new AnimationState();
    public final AnimationState interactionDropItem = new AnimationState();
    public final net.minecraft.client.renderer.block.model.BlockModelRenderState blockOnAntenna = new net.minecraft.client.renderer.block.model.BlockModelRenderState();
}
