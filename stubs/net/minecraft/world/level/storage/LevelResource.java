// Stand-in for the game's named folders of a world save.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource PLAYER_DATA_DIR = new LevelResource("playerdata");
}
