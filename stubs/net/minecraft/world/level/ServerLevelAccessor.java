// Stand-in for the game's server-side level access, as handed to a mob's finalizeSpawn.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
