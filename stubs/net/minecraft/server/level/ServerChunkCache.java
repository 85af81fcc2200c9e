// Stand-in for the game's server chunk source.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** The chunk if it is loaded; never loads one. */
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        // Each call builds a new LevelChunk, so two calls never give the same object, unlike the
        // game's cache, which hands back its loaded chunk.
        return level.hasChunk(chunkX, chunkZ) ? new LevelChunk(level, chunkX, chunkZ) : null;
    }

    /** Keeps the chunks within the radius of the position loaded. */
    public void addTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        for (int x = pos.x() - radius; x <= pos.x() + radius; x++)
            for (int z = pos.z() - radius; z <= pos.z() + radius; z++)
                level.ticketChunks.add(ServerLevel.chunkKey(x, z));
    }
}
