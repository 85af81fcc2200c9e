// Stand-in for the game's resolver of item models for rendering: it fills an item's render state.
package net.minecraft.client.renderer.item;

public class ItemModelResolver {
    public void updateForLiving(ItemStackRenderState state, net.minecraft.world.item.ItemStack stack, net.minecraft.world.item.ItemDisplayContext context,
            net.minecraft.world.entity.LivingEntity entity) {
        // Only copies the stack into the state; the game's resolver also clears the state and
        // builds the item's model layers into it.
        state.stack = stack.copy();
    }
}
