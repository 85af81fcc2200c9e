// Stand-in for the game's melee goal: the mob walks to its living target and, once within reach,
// strikes it through its own attack every 20 ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        // Line of sight decides this here; the game instead waits on the path when not following
        // unseen targets.
        return target != null && target.isAlive() && (followingTargetEvenIfNotSeen || mob.getSensing().hasLineOfSight(target));
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(mob.getTarget(), speedModifier);
        ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        // The game's stop also clears the aggressive flag and drops a creative or spectator
        // target.
        mob.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null)
            return;
        mob.getLookControl().setLookAt(target);
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        double reach = mob.getBbWidth() * 2 + target.getBbWidth();
        if (mob.distanceToSqr(target) > reach * reach) {
            if (mob.getNavigation().isDone())
                mob.getNavigation().moveTo(target, speedModifier);
            return;
        }
        mob.getNavigation().stop();
        if (ticksUntilNextAttack == 0 && mob.level() instanceof ServerLevel level) {
            ticksUntilNextAttack = 20;
            mob.doHurtTarget(level, target);
        }
    }
}
