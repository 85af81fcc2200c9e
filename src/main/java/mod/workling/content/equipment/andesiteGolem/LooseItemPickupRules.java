/*
 * Holds the two checks a golem makes before taking a loose item: the item's age in ticks, and
 * whether any non-spectator player stands within a vertical cylinder around home.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * When a golem may pick up a loose item: once it has lain still for five
 * seconds, and never while a player is in the work area.
 */
public final class LooseItemPickupRules {
	/** Five seconds. */
	public static final int IDLE_TICKS = 100;
	/** How far above and below home the work area reaches. */
	public static final int AREA_HEIGHT = 8;

	private LooseItemPickupRules() {
	}

	/**
	 * getAge counts the item's ticks in the world, so 100 ticks is five seconds at 20 ticks a
	 * second.
	 */
	public static boolean idleForFiveSeconds(ItemEntity item) {
		return item.getAge() >= IDLE_TICKS;
	}

	/** Whether a player, spectators aside, stands within the radius of home. */
	public static boolean playerInArea(Level level, BlockPos home, int radius) {
		// The box filters cheaply first: the home block grown by radius sideways and 8 up and
		// down. The circle test then measures from the block centre; for radius 4, a player 2.5
		// blocks east and 3 blocks south gives 6.25 + 9 ≤ 16, so they count.
		return !level.getEntitiesOfClass(Player.class, new AABB(home).inflate(radius, AREA_HEIGHT, radius), player -> {
			double dx = player.getX() - home.getX() - 0.5, dz = player.getZ() - home.getZ() - 0.5;
			return !player.isSpectator() && dx * dx + dz * dz <= (double) radius * radius;
		}).isEmpty();
	}
}
