// Stand-in for the game's helper that drops a container's contents where its block stood.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class Containers {
    private Containers() {}

    /** Drops every stack the container holds at the position, and empties it. */
    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++)
            Block.popResource(level, pos, container.getItem(i));
        container.clearContent();
    }
}
