package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Stores the experience of mobs killed by golems in the golem's chest as
 * experience nuggets, one per orb; orbs that don't fit spawn as usual.
 */
@EventBusSubscriber
public final class GolemExperience {
	private GolemExperience() {
	}

	/** The reward split into orb values, largest first. */
	public static List<Integer> orbs(int reward) {
		List<Integer> orbs = new ArrayList<>();
		// Each step takes the largest orb size that fits the rest, so reward 10 gives 7 then 3;
		// every step takes at least 1, so the loop ends.
		while (reward > 0) {
			int value = ExperienceOrb.getExperienceValue(reward);
			reward -= value;
			orbs.add(value);
		}
		return orbs;
	}

	/**
	 * Lowest priority lets other handlers cancel the death first; cancelled events are skipped.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onMobKilled(LivingDeathEvent event) {
		// Golems killed by golems give no experience to the chest.
		if (event.isCanceled() || !(event.getEntity() instanceof Mob mob)
				|| mob instanceof AndesiteGolem)
			return;
		if (event.getSource().getEntity() instanceof AndesiteGolem golem
				&& mob.level() instanceof ServerLevel level)
			collect(level, golem, mob);
	}

	/**
	 * Stores {@code mob}'s experience in {@code golem}'s chest and returns
	 * how many nuggets were stored. Does nothing when the golem has no chest,
	 * the mob drops no experience, or mob drops are disabled.
	 */
	public static int collect(ServerLevel level, AndesiteGolem golem, Mob mob) {
		AndesiteGolemChestBlockEntity chest = golem.getChest();
		if (chest == null || mob.wasExperienceConsumed() || !mob.shouldDropExperience()
				|| !level.getGameRules().get(GameRules.MOB_DROPS))
			return 0;
		// The drop event may change the amount; no attacking player is passed.
		int reward = EventHooks.getExperienceDrop(mob, null, mob.getExperienceReward(level, golem));
		if (reward <= 0)
			return 0;
		// the mob must not drop its own orbs as well
		mob.skipDropExperience();
		int stored = 0;
		Vec3 at = mob.position();
		for (int value : orbs(reward)) {
			// One nugget per orb, whatever the orb's value.
			if (chest.insert(AllItems.EXP_NUGGET.asStack()).isEmpty()) {
				stored++;
				continue;
			}
			// no room in the chest: drop the orb where the mob died
			level.addFreshEntity(new ExperienceOrb(level, at.x, at.y, at.z, value));
		}
		// The chest is marked changed only when a nugget went in.
		if (stored > 0)
			chest.setChanged();
		return stored;
	}
}
