// Stand-in for the game's move control: steps the mob straight toward the position it is told
// to go to, at the given share of its speed, with no collisions.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    private Vec3 wanted;
    private double speedModifier;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wanted = new Vec3(x, y, z);
        speedModifier = speed;
    }

    public boolean hasWanted() {
        return wanted != null;
    }

    public void tick() {
        if (wanted == null)
            return;
        Vec3 to = wanted.subtract(mob.position());
        double step = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        double dist = to.length();
        Vec3 next = dist <= step ? wanted : mob.position().add(to.scale(step / dist));
        // The position is set directly; the game's move control sets speed and facing and lets the
        // mob's movement carry it.
        mob.setPos(next.x, next.y, next.z);
        wanted = null;
    }
}
