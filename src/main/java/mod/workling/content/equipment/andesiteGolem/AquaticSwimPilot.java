/*
 * Moves a NautilusAbyssalGolem each tick by setting its velocity directly instead of pathing. The
 * navigator is stopped every tick so it cannot replace the motion, and the golem looks and turns
 * toward the goal. reset zeroes the velocity when the swim ends.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Steers a water golem straight through the water to a block, without the
 * navigator: each tick it swims toward the bottom centre of the block.
 */
public class AquaticSwimPilot {
    /** Swimming is this many times the golem's walking speed. */
    private static final double SWIM_SPEED = 1.5;
    /** Closer than this the golem has arrived and stops. */
    private static final double ARRIVED = 0.1;

    private final NautilusAbyssalGolem golem;

    public AquaticSwimPilot(NautilusAbyssalGolem golem) {
        this.golem = golem;
    }

    /** Swims one tick toward the block. */
    public void tick(BlockPos target) {
        golem.getNavigation().stop();
        Vec3 goal = Vec3.atBottomCenterOf(target);
        Vec3 way = goal.subtract(golem.position());
        double distance = way.length();
        golem.getLookControl().setLookAt(goal);
        // Within 0.1 blocks the golem stops dead, which also avoids dividing by a near-zero
        // distance below.
        if (distance < ARRIVED) {
            golem.setDeltaMovement(Vec3.ZERO);
            return;
        }
        // The step is capped at the remaining distance so the golem does not overshoot. For
        // example, a movement speed of 0.25 gives 0.375 per tick, and from 0.2 away the golem
        // moves just 0.2.
        double speed = Math.min(distance, golem.getAttributeValue(Attributes.MOVEMENT_SPEED) * SWIM_SPEED);
        // Scaling by speed over distance turns the offset into a velocity of exactly that length.
        golem.setDeltaMovement(way.scale(speed / distance));
        // atan2 gives the heading from +X in degrees, and subtracting 90 turns it into the game's
        // yaw, where 0 faces +Z.
        golem.setYRot((float) (Math.atan2(way.z, way.x) * 180 / Math.PI) - 90f);
    }

    /** Stops the swim. */
    public void reset() {
        golem.setDeltaMovement(Vec3.ZERO);
    }
}
