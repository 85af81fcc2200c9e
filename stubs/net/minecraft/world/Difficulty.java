// Stand-in for the game's difficulty levels, by id.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public int getId() {
        return ordinal();
    }
}
