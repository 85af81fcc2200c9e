/*
 * Picks the hat model for an entity: the blaze keeper hat exactly when StockKeeperLinks reports a
 * linked seat, and null otherwise.
 */
package mod.workling.content.equipment.hats;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import mod.workling.AllPartialModels;
import mod.workling.content.logistics.stockTicker.StockKeeperLinks;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

/** Which hat an entity wears. */
public final class EntityHats {

	private EntityHats() {}

	/**
	 * The blaze keeper hat for a keeper animal on a linked seat (the linked look is what a client sees
	 * of the link), else null.
	 */
	public static @Nullable PartialModel getHatFor(Entity entity) {
		return StockKeeperLinks.linkedSeat(entity) != null ? AllPartialModels.BLAZE_KEEPER_HAT : null;
	}
}
