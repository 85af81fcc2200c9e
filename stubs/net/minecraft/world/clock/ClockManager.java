// Stand-in for the game's clock manager: the total ticks of each clock, advanced once a tick.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class ClockManager {
    private final Map<WorldClock, Long> totals = new HashMap<>();

    public long getTotalTicks(Holder<WorldClock> clock) {
        return totals.getOrDefault(clock.value(), 0L);
    }

    public void setTotalTicks(Holder<WorldClock> clock, long ticks) {
        totals.put(clock.value(), ticks);
    }

    /** Advances every clock by one tick. */
    public void tick() {
        setTotalTicks(WorldClocks.OVERWORLD_CLOCK, getTotalTicks(WorldClocks.OVERWORLD_CLOCK) + 1);
        setTotalTicks(WorldClocks.THE_END_CLOCK, getTotalTicks(WorldClocks.THE_END_CLOCK) + 1);
    }
}
