// Stand-in for the game's client: the block renderer and its baked models, the item models. The
// stand-in client joins no world: it has no level or player.
package net.minecraft.client;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final net.minecraft.client.renderer.item.ItemModelResolver itemModelResolver = new net.minecraft.client.renderer.item.ItemModelResolver();
    public net.minecraft.client.multiplayer.ClientLevel level;
    public net.minecraft.client.player.LocalPlayer player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isPaused() {
        return false;
    }

    public net.minecraft.client.renderer.item.ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }
}
