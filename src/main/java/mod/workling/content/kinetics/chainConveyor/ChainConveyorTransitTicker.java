/*
 * Sends each server level's post-tick event to the virtual transit, so the packages in transit
 * move once per level tick, after that level's blocks.
 */
package mod.workling.content.kinetics.chainConveyor;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Moves the packages in virtual transit once every server level tick, after the level's blocks.
 */
@EventBusSubscriber
public class ChainConveyorTransitTicker {

	@SubscribeEvent
	public static void onLevelTick(LevelTickEvent.Post event) {
		// Client levels are skipped; only the server moves the packages.
		if (event.getLevel() instanceof ServerLevel level)
			ChainConveyorVirtualTransit.tick(level);
	}
}
