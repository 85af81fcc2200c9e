/*
 * Per-golem day and night tracker and rest decision. tick reads the world clock, or a forced test
 * value, and accepts a change only after it has persisted for GolemRestRules.SETTLE_TICKS ticks in
 * a row, counting each accepted change. It then has the golem refresh its rest signals and
 * recomputes wantsRest. wake postpones rest, and phase is only stored here for other code to set
 * and read.
 */
package mod.workling.content.equipment.andesiteGolem;

import mod.workling.foundation.utility.WorldClocks;

import org.jspecify.annotations.Nullable;

/**
 * Tracks day and night with a short debounce and decides when the golem wants to rest.
 */
public final class GolemRestCycle {
    private final AndesiteGolem golem;
    /**
     * False until the first tick or a test override; until then isNight reads the raw clock.
     */
    private boolean known;
    private boolean night;
    private int pendingTicks;
    private boolean wantsRest;
    public enum Phase {
        AWAKE,
        GOING_HOME,
        RESTING
    }

    /**
     * Starts at the minimum int so any tick count is past it, leaving rest allowed until wake is
     * called.
     */
    private int awakeUntil = Integer.MIN_VALUE;
    private Phase phase = Phase.AWAKE;
    /** Number of debounced day/night changes seen. */
    private int periodChanges;

    /**
     * Overrides the world clock, for tests.
     */
    @Nullable
    private Boolean forced;

    public void forceForTests(boolean night) {
        // The override stays in place, so the world clock is ignored from then on.
        this.forced = night;
        this.known = true;
        this.night = night;
        this.pendingTicks = 0;
    }

    GolemRestCycle(AndesiteGolem golem) {
        this.golem = golem;
    }

    void tick() {
        boolean clockNight = this.forced != null ? this.forced : WorldClocks.isNight(this.golem.level());
        // The first reading is adopted at once, without debounce and without counting as a period
        // change.
        if (!this.known) {
            this.known = true;
            this.night = clockNight;
            this.pendingTicks = 0;
        } else if (clockNight == this.night) {
            // Any matching reading resets the counter, so only an unbroken run of disagreeing
            // readings can flip the state.
            this.pendingTicks = 0;
        } else if (++this.pendingTicks >= GolemRestRules.SETTLE_TICKS) {
            // The clock has disagreed for ten ticks in a row: accept the change.
            this.night = clockNight;
            this.pendingTicks = 0;
            this.periodChanges++;
        }

        // Rest signals are refreshed before restRule is read on the next line.
        this.golem.updateRestSignals();
        // Rest is wanted only with a chest, once the wake window has passed, and when the golem's
        // rest rule agrees.
        this.wantsRest = this.golem.getChest() != null
            && this.golem.tickCount >= this.awakeUntil
            && this.golem.restRule();
    }

    public boolean isNight() {
        return this.known ? this.night : WorldClocks.isNight(this.golem.level());
    }

    public boolean isDay() {
        return !this.isNight();
    }

    public boolean wantsRest() {
        return this.wantsRest;
    }

    public void wake(int ticks) {
        // Taking the maximum means a shorter wake never cuts a longer one short; at tick 100 with
        // awakeUntil 500, wake(200) keeps 500. wantsRest is cleared at once, until the next tick
        // recomputes it.
        this.awakeUntil = Math.max(this.awakeUntil, this.golem.tickCount + ticks);
        this.wantsRest = false;
    }

    public Phase phase() {
        return this.phase;
    }

    void setPhase(Phase phase) {
        this.phase = phase;
    }

    public int periodChanges() {
        return this.periodChanges;
    }
}
