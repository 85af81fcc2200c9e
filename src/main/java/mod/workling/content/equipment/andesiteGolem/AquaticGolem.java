package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.level.Level;

/// Shared base for the water golems. By day they rest unless a threat raises an alarm; at night
/// the alarm is cleared. Resting golems swim back to their chest.
public abstract class AquaticGolem extends AndesiteGolem {
    /// Whether this golem is currently alarmed by a threat seen during the day.
    private boolean dayAlarm;
    /// How long the day alarm keeps ringing after the last threat was seen.
    private static final int ALARM_TICKS = 100;
    /**
     * Far enough in the past that the alarm window has already lapsed on the first tick, while
     * tickCount - lastThreatTick cannot overflow until tickCount reaches 2^30.
     */
    private int lastThreatTick = -1_073_741_824;
    /// How long the golem stands down after a day alarm clears before accepting new day targets.
    private static final int STAND_DOWN = 600;
    /**
     * Starts in the past so the day gate is open before any alarm has ever cleared.
     */
    private int standDownUntil = -1_073_741_824;

    protected AquaticGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    /// Whether the golem is in a place where it can do its work.
    protected abstract boolean canWorkHere();

    /// Whether a valid target is currently present.
    protected abstract boolean hasValidTarget();

    @Override
    protected void updateRestSignals() {
        boolean threat = hasValidTarget();
        if (threat) {
            lastThreatTick = tickCount;
        }
        // Night clears the alarm outright, without a stand-down.
        if (restCycle().isNight()) {
            dayAlarm = false;
            return;
        }
        boolean was = dayAlarm;
        // Raising an alarm needs a threat and an open day gate. Once raised, a threat keeps it up,
        // and without one it lingers for ALARM_TICKS. If the threat was last seen at tick 1000,
        // the alarm clears at tick 1100 and the stand-down lasts until 1700.
        dayAlarm = threat && (was || acceptsDayTargets()) || was && (tickCount - lastThreatTick) < ALARM_TICKS;
        // The stand-down begins the moment the alarm clears.
        if (was && !dayAlarm) {
            standDownUntil = tickCount + STAND_DOWN;
        }
    }

    /// Daytime targeting gate: open while alarmed, once the stand-down has passed, or when the golem
    /// was hurt within the last 200 ticks.
    public boolean acceptsDayTargets() {
        return dayAlarm || tickCount >= standDownUntil || ticksSinceHurt() < 200;
    }

    /// Targeting gate: always open at night, otherwise the daytime gate decides.
    public boolean acceptsTargets() {
        return restCycle().isNight() || acceptsDayTargets();
    }

    /// Whether this golem is currently alarmed by a day threat.
    public boolean dayAlarm() {
        return dayAlarm;
    }

    /// Rests when it cannot work here, or during the day while no alarm is raised.
    @Override
    protected boolean restRule() {
        // Being unable to work forces rest even at night or while alarmed.
        return !canWorkHere() || restCycle().isDay() && !dayAlarm;
    }

    /// Active when it has a chest, can work here and does not want to rest.
    public boolean wantsActive() {
        return getChest() != null && canWorkHere() && !wantsRest();
    }

    @Override
    protected GolemRestHoming restHoming() {
        return GolemRestHoming.SWIM_TO_CHEST;
    }

    @Override
    protected int restGoalPriority() {
        return 1;
    }
}
