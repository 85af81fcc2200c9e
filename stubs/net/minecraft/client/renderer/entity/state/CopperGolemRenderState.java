// Stand-in for the game's copper golem render state: its state and its animations.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.animal.golem.CopperGolemState;

public class CopperGolemRenderState extends ArmedEntityRenderState {
    public CopperGolemState copperGolemState = CopperGolemState.IDLE;
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState interactionGetNoItem = new AnimationState();
    public final AnimationState interactionDropItem = new AnimationState();
    /** The block states drawn on the golem's antenna. */
    public final java.util.List<net.minecraft.world.level.block.state.BlockState> blockOnAntenna = new java.util.ArrayList<>();
}
