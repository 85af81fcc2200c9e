// Stand-in for the game's goal that targets the nearest living entity of a class around the mob, on
// one tick in randomInterval on average, that the selector accepts (and, when it must see it, that it
// sees). The target is kept while it lives within the follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    protected final Class<T> targetType;
    protected final int randomInterval;
    private final boolean mustSee;
    private final TargetingConditions.Selector selector;
    protected LivingEntity target;

    /**
     * mustReach is ignored here, while the game checks that a path to the target exists.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
            TargetingConditions.Selector selector) {
        this.mob = mob;
        this.targetType = targetType;
        this.randomInterval = reducedTickDelay(randomInterval);
        this.mustSee = mustSee;
        this.selector = selector;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    private double range() {
        return mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0)
            return false;
        if (!(mob.level() instanceof ServerLevel level))
            return false;
        double range = range();
        target = level.getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, 4, range),
                e -> e != mob && e.isAlive() && mob.distanceToSqr(e) <= range * range
                    && (!mustSee || mob.getSensing().hasLineOfSight(e)) && (selector == null || selector.test(e, level)))
            .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity current = mob.getTarget();
        return current != null && current.isAlive() && mob.distanceToSqr(current) <= range() * range();
    }

    @Override
    public void start() {
        mob.setTarget(target);
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        target = null;
    }
}
