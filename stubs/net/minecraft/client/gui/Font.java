// Stand-in for the game's font; drawing does nothing.
package net.minecraft.client.gui;

public class Font {
}
