// Stand-in for the game's client: the block renderer and its baked models.
package net.minecraft.client;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }
}
