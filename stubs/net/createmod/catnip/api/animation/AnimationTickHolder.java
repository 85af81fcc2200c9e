// Stand-in for catnip's animation clock: the time animations run by, in ticks.
package net.createmod.catnip.api.animation;

import net.minecraft.world.level.Level;

public final class AnimationTickHolder {
    private AnimationTickHolder() {}

    /** The level's game time; the stand-in renders no frames between ticks. */
    public static float getRenderTime(Level level) {
        return level == null ? 0 : level.getGameTime();
    }
}
