// Stand-in for the game's navigation: no path-finding. A move goes in a straight line toward the
// target at the mob's speed, without collisions, and ends on arrival.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Path path;
    private double speedModifier;
    private Entity targetEntity;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /**
     * Every createPath here returns a path and ignores accuracy, while the game's path-finding
     * gives null when no route is found, and then moveTo returns false.
     */
    public Path createPath(BlockPos pos, int accuracy) {
        return new Path(pos, Vec3.atBottomCenterOf(pos), true);
    }

    public Path createPath(double x, double y, double z, int accuracy) {
        return new Path(BlockPos.containing(x, y, z), new Vec3(x, y, z), true);
    }

    public Path createPath(Entity entity, int accuracy) {
        return new Path(entity.blockPosition(), entity.position(), true);
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(createPath(x, y, z, 0), speed);
    }

    public boolean moveTo(double x, double y, double z, int accuracy, double speed) {
        return moveTo(x, y, z, speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        targetEntity = entity;
        return moveTo(createPath(entity, 0), speed, entity);
    }

    public boolean moveTo(Path path, double speed) {
        return moveTo(path, speed, null);
    }

    private boolean moveTo(Path path, double speed, Entity follow) {
        if (path == null) {
            this.path = null;
            return false;
        }
        this.path = path;
        this.speedModifier = speed;
        this.targetEntity = follow;
        return true;
    }

    public Path getPath() {
        return path;
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    public boolean isInProgress() {
        return !isDone();
    }

    public void stop() {
        path = null;
        targetEntity = null;
    }

    public void setSpeedModifier(double speed) {
        speedModifier = speed;
    }

    public BlockPos getTargetPos() {
        return path == null ? null : path.getTarget();
    }

    /** One step of at most speed times the movement speed attribute, straight at the target. */
    public void tick() {
        if (isDone())
            return;
        Vec3 target = targetEntity != null && targetEntity.isAlive() ? targetEntity.position() : path.exactTarget();
        Vec3 from = mob.position();
        Vec3 to = target.subtract(from);
        double step = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        double dist = to.length();
        if (dist <= step || dist < 1.0E-4) {
            // The mob is placed directly here, while the game only sets the move control's wanted
            // position and lets the mob walk there.
            mob.setPos(target.x, target.y, target.z);
            path.markDone();
            return;
        }
        Vec3 next = from.add(to.scale(step / dist));
        mob.setPos(next.x, next.y, next.z);
        mob.setYRot((float) (Math.atan2(to.z, to.x) * 180 / Math.PI) - 90f);
    }
}
