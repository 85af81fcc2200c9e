// Stand-in for the game's level event ids: effects a level tells its clients to play.
package net.minecraft.world.level.block;

public final class LevelEvent {
    public static final int PARTICLES_DESTROY_BLOCK = 2001;

    private LevelEvent() {}
}
