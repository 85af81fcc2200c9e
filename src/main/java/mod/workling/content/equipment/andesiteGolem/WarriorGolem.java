package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.level.Level;

/**
 * Base for the fighting golems.
 *
 * <p>They rest outside their duty period, but never while they have a
 * target or had a live one recently.
 */
public abstract class WarriorGolem extends AndesiteGolem {

    /** How long a golem stays alert after its last live target. */
    private static final int ALERT_TICKS = 100;

    /**
     * Far in the past, so alerted() starts false. tickCount + 2^30 does not overflow an int until
     * tickCount reaches 2^30.
     */
    private int lastAlertTick = -0x4000_0000;

    protected WarriorGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    @Override
    protected void updateRestSignals() {
        // Refreshed on every call while the target is alive.
        if (getTarget() != null && getTarget().isAlive()) lastAlertTick = tickCount;
    }

    /** Whether the golem had a live target recently. */
    public boolean alerted() {
        // True for 100 ticks after the last call that saw a live target.
        return tickCount - lastAlertTick < ALERT_TICKS;
    }

    @Override
    protected boolean restRule() {
        // Any target, even a dead one, keeps the golem awake.
        return getTarget() == null && !alerted() && (!onDutyPeriod() || offDutyAtNight());
    }

    /** Night is the duty period by default. */
    protected boolean onDutyPeriod() {
        return restCycle().isNight();
    }

    /** Lets subclasses rest even during the duty period. */
    protected boolean offDutyAtNight() { return false; }

    /**
     * Whether the position lies in the ground the golem guards: within its work radius of the chest,
     * as a circle horizontally and as much up or down. True without a chest.
     */
    protected boolean guards(BlockPos pos) {
        BlockPos chest = getChestPos();
        if (chest == null) return true;
        long dx = pos.getX() - chest.getX(), dy = pos.getY() - chest.getY(), dz = pos.getZ() - chest.getZ();
        return dx * dx + dz * dz <= (long) workRadius() * workRadius() && Math.abs(dy) <= workRadius();
    }

    @Override
    protected GolemRestHoming restHoming() {
        return GolemRestHoming.CHEST_OR_BESIDE;
    }

    @Override
    protected int restGoalPriority() {
        return 2;
    }

    @Override
    protected int wakeAfterHurtTicks() {
        return GolemRestRules.WARRIOR_WAKE_AFTER_HURT_TICKS;
    }
}
