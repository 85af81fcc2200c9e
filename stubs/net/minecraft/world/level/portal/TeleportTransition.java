// Stand-in for the game's teleport target: the level, place, motion and facing an entity is sent to,
// and what runs once it is there.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Carries no relative-movement set or passenger flag, unlike the game's.
 */
public record TeleportTransition(ServerLevel newLevel, Vec3 position, Vec3 deltaMovement, float yRot, float xRot,
        PostTeleportTransition postTeleportTransition) {
    public static final PostTeleportTransition DO_NOTHING = entity -> {};

    public interface PostTeleportTransition {
        void onTransition(Entity entity);
    }
}
