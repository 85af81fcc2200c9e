// Stand-in for the game's player (avatar) render state.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.item.ItemStackRenderState;

public class AvatarRenderState extends LivingEntityRenderState {
    public final ItemStackRenderState headEquipment = new ItemStackRenderState();
}
