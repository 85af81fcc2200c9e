// Stand-in for the game's render state of an entity that holds items.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.LivingEntity;

public class ArmedEntityRenderState extends LivingEntityRenderState {
    /** The stand-in draws no items, so it keeps no item render states. */
    public static void extractArmedEntityRenderState(LivingEntity entity, ArmedEntityRenderState state, ItemModelResolver resolver, float partialTick) {
    }
}
