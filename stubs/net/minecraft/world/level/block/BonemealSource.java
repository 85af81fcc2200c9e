// Stand-in for the game's source of a bone meal use.
package net.minecraft.world.level.block;

public enum BonemealSource {
    MOB
}
