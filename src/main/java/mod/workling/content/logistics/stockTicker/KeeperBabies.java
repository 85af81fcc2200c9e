/*
 * Freezes the age of baby animals that work as seat keepers. Each server entity tick decides
 * whether to start holding a baby, to pin its held age, or to release it. The held age lives in a
 * static weak map that other code can query through isHeld.
 */
package mod.workling.content.logistics.stockTicker;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * A baby keeping stock on a linked seat does not grow up: it keeps the age it had when it became a
 * keeper. Off the seat it starts over as a newborn.
 */
@EventBusSubscriber
public final class KeeperBabies {

	/** The age each held baby keeps. */
	private static final Map<AgeableMob, Integer> HELD = new WeakHashMap<>();

	private KeeperBabies() {}

	public static boolean isHeld(Mob mob) {
		return HELD.containsKey(mob);
	}

	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Post event) {
		// Only the server keeps ages; clients just show what they receive.
		if (!(event.getEntity() instanceof AgeableMob mob) || mob.level().isClientSide())
			return;
		Integer age = HELD.get(mob);
		boolean keeper = StockKeeperLinks.isSeatKeeper(mob);
		if (age == null) {
			// A mob is held only if it is still a baby when it is first seen as a keeper, so an
			// adult keeper is never held.
			if (keeper && mob.isBaby())
				HELD.put(mob, mob.getAge());
		} else if (!keeper) {
			HELD.remove(mob);
			// Leaving the seat resets the age to the start of babyhood instead of restoring the
			// age it was held at.
			mob.setAge(AgeableMob.BABY_START_AGE);
		} else if (mob.getAge() != age)
			mob.setAge(age);
	}
}
