// Stand-in for the game's font; drawing does nothing.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;
}
