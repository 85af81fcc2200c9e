// Stand-in for the game's client: the block renderer and its baked models, the item models, the open
// screen. The stand-in client joins no world: it has no level or player.
package net.minecraft.client;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final net.minecraft.client.renderer.item.ItemModelResolver itemModelResolver = new net.minecraft.client.renderer.item.ItemModelResolver();
    public net.minecraft.client.multiplayer.ClientLevel level;
    public net.minecraft.client.player.LocalPlayer player;
    public net.minecraft.client.multiplayer.MultiPlayerGameMode gameMode;
    public net.minecraft.client.gui.screens.Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Shows the screen at the game's default window size (854 x 480 at GUI scale 2). */
    public void setScreen(net.minecraft.client.gui.screens.Screen screen) {
        // Unlike the game's client, this stub neither calls removed() on the screen it replaces
        // nor opens the title screen for null when no world is loaded.
        this.screen = screen;
        if (screen != null)
            screen.init(this, 427, 240);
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
