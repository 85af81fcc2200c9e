// Stand-in for the game's targeting conditions: here only the selector a target goal filters with.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Only the selector here; the game's class also sets range and visibility checks.
 */
public final class TargetingConditions {
    private TargetingConditions() {}

    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }
}
