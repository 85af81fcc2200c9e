/*
 * Maps a chest's bound golem to one of four int codes: no golem, awake, resting or going home.
 */
package mod.workling.content.equipment.andesiteGolem;

import org.jetbrains.annotations.Nullable;

/**
 * What a golem chest reports about its golem, as a number the chest
 * screen shows.
 */
public final class GolemChestStatus {
	/** No golem is bound to the chest, or it is not loaded. */
	public static final int NO_GOLEM = 0;
	public static final int AWAKE = 1;
	public static final int RESTING = 2;
	public static final int GOING_HOME = 3;

	private GolemChestStatus() {
	}

	public static int stateOf(AndesiteGolemChestBlockEntity chest) {
		return stateOf(chest.getGolem());
	}

	public static int stateOf(@Nullable AndesiteGolem golem) {
		if (golem == null)
			return NO_GOLEM;
		// A sleeping golem counts as resting whatever its rest cycle's phase. Resting is checked
		// before going home, and any other phase reads as awake.
		if (golem.isAsleep() || golem.restCycle().phase() == GolemRestCycle.Phase.RESTING)
			return RESTING;
		return golem.restCycle().phase() == GolemRestCycle.Phase.GOING_HOME ? GOING_HOME : AWAKE;
	}
}
