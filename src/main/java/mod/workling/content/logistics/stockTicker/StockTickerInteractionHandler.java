/*
 * Intercepts a player's right-click on an entity and stops it when that entity leads, through its
 * linked seat, to a stock ticker position, so the game's own handling of the click on the entity
 * never runs.
 */
package mod.workling.content.logistics.stockTicker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jspecify.annotations.Nullable;

/**
 * A click on a stock keeper goes to its ticker rather than to the keeper itself.
 */
@EventBusSubscriber
public final class StockTickerInteractionHandler {

	private StockTickerInteractionHandler() {}

	/** The ticker of the keeper animal on a linked seat, or null for any other entity. */
	public static @Nullable BlockPos getStockTickerPosition(Entity entity) {
		BlockPos seat = StockKeeperLinks.linkedSeat(entity);
		// Null from either lookup gives null, and the ticker lookup is tried only when a seat link
		// exists.
		return seat == null ? null : StockKeeperLinks.tickerOf(entity.level(), seat);
	}

	@SubscribeEvent
	public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
		if (getStockTickerPosition(event.getTarget()) == null)
			return;
		event.setCanceled(true);
		// The cancelled event reports this result for the click, marking it as handled.
		event.setCancellationResult(InteractionResult.SUCCESS);
	}
}
