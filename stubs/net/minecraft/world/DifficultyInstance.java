// Stand-in for the game's local difficulty: the stand-in keeps only the level's difficulty.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty difficulty;

    public DifficultyInstance(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }
}
