// Stand-in for the game's saved-data store of a level, kept in memory for the server's life.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final ServerLevel level;
    private final Map<Identifier, SavedData> data = new HashMap<>();

    public DimensionDataStorage(ServerLevel level) {
        this.level = level;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) data.computeIfAbsent(type.id(), id -> type.constructor().apply(new SavedData.Context(level)));
    }
}
