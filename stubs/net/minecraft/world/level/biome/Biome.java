// Stand-in for the game's biome.
package net.minecraft.world.level.biome;

/**
 * Holds only a name, unlike the game's biome.
 */
public record Biome(String name) {
}
