package mod.workling.foundation.utility;

import net.minecraft.world.level.Level;

/**
 * Clock helpers: day time, time of day, night/day checks and day counting, derived from the
 * dimension's default clock or the overworld clock.
 */
public class WorldClocks {

	public static final int DAY_TICKS = 24000;
	public static final int NIGHT_START = 12500;
	public static final int NIGHT_END = 23500;

	/** Whether the level's dimension defines a default clock. */
	public static boolean hasDayCycle(Level level) {
		return level.dimensionType().defaultClock().isPresent();
	}

	/**
	 * Day time: the dimension's default clock time if present, otherwise derived from the
	 * overworld clock time, reduced modulo DAY_TICKS.
	 */
	public static int getDayTime(Level level) {
		long time = hasDayCycle(level) ? level.getDefaultClockTime() : level.getOverworldClockTime();
		// This uses %, not floorMod, so a negative time gives a negative result.
		return (int)(time % DAY_TICKS);
	}

	/** Day cycle within a single day, derived from the overworld clock. */
	public static int golemTimeOfDay(long overworldClockTime) {
		// floorMod keeps the result in 0..23999 even for negative times; for example, -1 gives
		// 23999.
		return Math.floorMod(overworldClockTime, DAY_TICKS);
	}

	public static int golemTimeOfDay(Level level) {
		return golemTimeOfDay(level.getOverworldClockTime());
	}

	public static boolean isNight(long overworldClockTime) {
		final int tod = golemTimeOfDay(overworldClockTime);
		// Night is the half-open range 12500..23499, so tick 23500 already counts as day.
		return tod >= NIGHT_START && tod < NIGHT_END;
	}

	public static boolean isNight(Level level) {
		return isNight(level.getOverworldClockTime());
	}

	public static boolean isDay(long overworldClockTime) {
		return !isNight(overworldClockTime);
	}

	public static boolean isDay(Level level) {
		return !isNight(level);
	}

	/** Days elapsed on the overworld clock. */
	public static long dayNumber(Level level) {
		// floorDiv rounds down, so -1 is day -1 and 24000 is day 1.
		return Math.floorDiv(level.getOverworldClockTime(), DAY_TICKS);
	}

	private WorldClocks() {}
}
