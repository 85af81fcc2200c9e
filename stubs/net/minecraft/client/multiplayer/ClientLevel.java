// Stand-in for the game's client-side level. The stand-in client never joins a world.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public abstract class ClientLevel extends Level {
    protected ClientLevel(ResourceKey<Level> dimension, DimensionType type) {
        super(dimension, type, true);
    }
}
