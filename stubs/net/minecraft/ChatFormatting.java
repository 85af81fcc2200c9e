// Stand-in for the game's text formatting codes (those the mod's code names).
package net.minecraft;

public enum ChatFormatting {
    GRAY, DARK_GRAY
}
