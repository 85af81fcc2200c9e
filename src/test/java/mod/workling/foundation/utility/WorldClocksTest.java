/*
 * Checks WorldClocks' tick arithmetic on fixed tick values, then checks its readings from a server
 * whose overworld clock is set by hand.
 */
package mod.workling.foundation.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Night and day, the time of day and the day count, from the overworld clock. */
class WorldClocksTest {

    @Test
    void nightIsHalfOpenAndDaysCountFromTheOverworldClock() {
        // Night runs from 12500 inclusive up to 23500 exclusive: 12499 is day, 23499 is still
        // night, and 23500 is day again.
        assertFalse(WorldClocks.isNight(12499));
        assertTrue(WorldClocks.isNight(12500));
        assertTrue(WorldClocks.isNight(23499));
        assertTrue(WorldClocks.isDay(23500));
        // A negative tick wraps into the day, so -1 gives 23999.
        assertEquals(23999, WorldClocks.golemTimeOfDay(-1));

        MinecraftServer server = new MinecraftServer();
        // Three whole days plus 13000 ticks: dayNumber gives 3 even when asked from the nether,
        // and 13000 falls in the night.
        server.clockManager().setTotalTicks(net.minecraft.world.clock.WorldClocks.OVERWORLD_CLOCK, WorldClocks.DAY_TICKS * 3 + 13000);
        assertEquals(3, WorldClocks.dayNumber(server.getLevel(Level.NETHER)));
        assertTrue(WorldClocks.isNight(server.overworld()));
        assertEquals(13000, WorldClocks.getDayTime(server.overworld()));
        // The nether has no clock of its own: its day time is the overworld's.
        assertEquals(13000, WorldClocks.getDayTime(server.getLevel(Level.NETHER)));
    }
}
