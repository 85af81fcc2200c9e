// Stand-in for the game's look control: turns the head toward what it is told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(double x, double y, double z) {
        wanted = new Vec3(x, y, z);
    }

    /**
     * yMax and xMax are dropped; the game uses them to limit the turn per tick.
     */
    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        setLookAt(x, y, z);
    }

    public void setLookAt(Vec3 v) {
        setLookAt(v.x, v.y, v.z);
    }

    public void setLookAt(Entity entity) {
        setLookAt(entity.getX(), entity.getEyeY(), entity.getZ());
    }

    public void setLookAt(Entity entity, float yMax, float xMax) {
        setLookAt(entity);
    }

    public boolean isLookingAtTarget() {
        return wanted != null;
    }

    public void tick() {
        if (wanted == null)
            return;
        double dx = wanted.x - mob.getX();
        double dz = wanted.z - mob.getZ();
        if (dx * dx + dz * dz > 1.0E-6)
            mob.yHeadRot = (float) (Math.atan2(dz, dx) * 180 / Math.PI) - 90f;
        wanted = null;
    }
}
