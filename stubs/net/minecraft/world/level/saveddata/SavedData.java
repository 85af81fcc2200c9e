// Stand-in for the game's data saved with a world: it marks itself dirty when it changes.
package net.minecraft.world.level.saveddata;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;

public abstract class SavedData {
    private boolean dirty;

    public void setDirty() {
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** What saved data is made and read with: the level that stores it. */
    public record Context(ServerLevel level) {
        public RegistryAccess registryAccess() {
            return level.registryAccess();
        }
    }
}
