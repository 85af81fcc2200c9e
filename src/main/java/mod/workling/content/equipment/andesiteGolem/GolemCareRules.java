/*
 * Turns a repair item into the share of max health it restores. Items that GolemMaintenance lists
 * as global repairs give a quarter, and every other item gives the kind fraction taken from
 * GolemStats.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * How much of a golem's health a repair item gives back.
 */
public final class GolemCareRules {
	/** Share of max health one global repair item restores. */
	public static final float GLOBAL_REPAIR_FRACTION = 0.25f;
	/** Share of max health one of a kind's own repair items restores. */
	public static final float KIND_REPAIR_FRACTION = GolemStats.ANCIENT_DEBRIS_FRACTION;

	private GolemCareRules() {
	}

	/** The share a global repair item restores; 0 for any other item. */
	public static float globalRepairFraction(ItemStack stack) {
		// The item is matched by its registry id string. An empty stack gives 0 before any lookup.
		return !stack.isEmpty() && GolemMaintenance.isGlobalRepair(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())
				? GLOBAL_REPAIR_FRACTION : 0;
	}

	/** The share a repair item restores: a global one's, else a kind's own. */
	public static float repairFraction(ItemStack stack) {
		float global = globalRepairFraction(stack);
		// This method does not check that a non-global item is a kind's repair item: any such
		// stack, even an empty one, gets KIND_REPAIR_FRACTION. A global item gives 0.25.
		return global > 0 ? global : KIND_REPAIR_FRACTION;
	}
}
