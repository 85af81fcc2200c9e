// Stand-in for the game's holder of an item being drawn (an entity or an item frame).
package net.minecraft.world.entity;

/**
 * The game's interface declares methods for the owner's level and position; this one declares
 * none.
 */
public interface ItemOwner {
}
