// Stand-in for the game's store of a level's saved data, by type id. The stand-in writes no files,
// so the data lives as long as its level.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final ServerLevel level;
    private final Map<Identifier, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(ServerLevel level) {
        this.level = level;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type.id(), id -> type.constructor().apply(level));
    }
}
