// Stand-in for the game's places an item is shown in.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /**
     * The game's enum also lists hand positions.
     */
    NONE, HEAD, GUI, GROUND, FIXED
}
