// Stand-in for the game client. The stand-in client joins no world: it has no level or player.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemModelResolver;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isPaused() {
        return false;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }
}
