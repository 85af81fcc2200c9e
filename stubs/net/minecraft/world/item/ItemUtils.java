// Stand-in for the game's item helpers (those the mod's code names).
package net.minecraft.world.item;

import net.minecraft.world.entity.item.ItemEntity;

public final class ItemUtils {
    private ItemUtils() {}

    /** Spills the contents of a destroyed container item where its entity was. */
    public static void onContainerDestroyed(ItemEntity container, Iterable<ItemStack> contents) {
        // Unlike the game's, this also spills on client levels.
        contents.forEach(stack -> container.level().addFreshEntity(
            new ItemEntity(container.level(), container.getX(), container.getY(), container.getZ(), stack)));
    }
}
