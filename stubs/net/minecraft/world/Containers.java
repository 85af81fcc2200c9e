// Stand-in for the game's helper that drops a container's contents where its block stood.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    /** Drops every stack the container holds at the position, and empties it. */
    public static void dropContents(Level level, BlockPos pos, Container container) {
        // One entity per whole stack at the block centre, unlike the game's split, scattered
        // drops.
        for (int i = 0; i < container.getContainerSize(); i++)
            if (!container.getItem(i).isEmpty())
                level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, container.getItem(i)));
        container.clearContent();
    }
}
