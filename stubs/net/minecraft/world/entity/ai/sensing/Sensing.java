// Stand-in for the game's mob senses: whether the mob can see an entity, that is, whether no block
// with a collision shape stands on the straight line between their eyes.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    public boolean hasLineOfSight(Entity entity) {
        if (entity.level() != mob.level())
            return false;
        Vec3 from = mob.getEyePosition();
        Vec3 to = entity.getEyePosition();
        // Any cell with a collision shape counts as blocking here, while the game clips the ray
        // against the shape itself.
        int steps = (int) Math.ceil(from.distanceTo(to) * 4);
        for (int i = 1; i < steps; i++) {
            Vec3 at = from.add(to.subtract(from).scale(i / (double) steps));
            BlockPos pos = BlockPos.containing(at);
            if (!mob.level().getBlockState(pos).getCollisionShape(mob.level(), pos).isEmpty())
                return false;
        }
        return true;
    }
}
