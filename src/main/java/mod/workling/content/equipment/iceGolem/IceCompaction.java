package mod.workling.content.equipment.iceGolem;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The ice golem's compaction policy. {@link #compact} folds loose <b>plain</b> stacks (no components)
 * upward: {@code 9 ice→packed, 9 packed→blue} and {@code 4 snowballs→snow block}. Stacks with
 * components are left alone.
 */
public final class IceCompaction {
	private IceCompaction() {}

	/** {@code amount} of {@code from} craft-equivalent into one {@code to}. */
	public record Step(Item from, int amount, Item to) {}

	/** Compaction steps, applied in this order. */
	public static final List<Step> STEPS = List.of(new Step(Items.ICE, 9, Items.PACKED_ICE), new Step(Items.PACKED_ICE, 9, Items.BLUE_ICE), new Step(Items.SNOWBALL, 4, Items.SNOW_BLOCK));

	/** Number of results {@code sources} source items make for one step. */
	public static int results(Step step, int sources) {
		// Integer division rounds down: 20 ice at 9 per step gives 2 packed ice, and 2 ice stay
		// behind.
		return sources / step.amount();
	}

	/**
	 * Folds every eligible step over {@code storage}, spending the consumed stacks and
	 * <b>depositing the results back in</b>; results that don't fit are put back as source items.
	 *
	 * @return whether anything changed
	 */
	public static boolean compact(Container storage) {
		boolean changed = false;
		// Order matters. Ice to packed runs before packed to blue, so packed ice made in this call
		// can become blue ice in the same call: 81 ice gives 9 packed, then 1 blue if there is
		// room.
		for (Step step : STEPS) {
			int sources = 0;
			for (int i = 0; i < storage.getContainerSize(); i++) {
				// Stacks with components are neither counted nor consumed.
				if (storage.getItem(i).is(step.from()) && plain(storage.getItem(i))) sources += storage.getItem(i).getCount();
			}
			int made = results(step, sources);
			if (made <= 0) continue;

			// Only whole multiples are taken: 20 ice loses 18, not 20.
			int consume = made * step.amount(); // strip sources, last slots first
			for (int i = storage.getContainerSize() - 1; i >= 0 && consume > 0; i--) {
				ItemStack stack = storage.getItem(i);
				if (stack.is(step.from()) && plain(stack)) {
					int take = Math.min(consume, stack.getCount());
					stack.shrink(take);
					consume -= take;
					if (stack.isEmpty()) storage.setItem(i, ItemStack.EMPTY);
				}
			}
			ItemStack result = new ItemStack(step.to(), made);
			for (int i = 0; i < storage.getContainerSize() && !result.isEmpty(); i++) { // fill empty or matching slots in order
				ItemStack slot = storage.getItem(i);
				if (slot.isEmpty()) {
					// Capped by both the item's and the container's stack limit.
					int put = Math.min(result.getCount(), Math.min(result.getMaxStackSize(), storage.getMaxStackSize()));
					storage.setItem(i, result.split(put));
				} else if (ItemStack.isSameItemSameComponents(slot, result)) {
					// A full matching slot gives zero or less, hence the guard.
					int put = Math.min(result.getCount(), Math.min(slot.getMaxStackSize(), storage.getMaxStackSize()) - slot.getCount());
					if (put > 0) {
						slot.grow(put);
						result.shrink(put);
					}
				}
			}
			if (!result.isEmpty()) { // no room: put the unplaced share back as source items
				// Unplaced results go back at full cost: 3 packed ice that found no slot return as
				// 27 ice.
				int leftover = result.getCount() * step.amount();
				ItemStack back = new ItemStack(step.from(), leftover);
				for (int i = 0; i < storage.getContainerSize() && !back.isEmpty(); i++) {
					ItemStack slot = storage.getItem(i);
					if (slot.isEmpty()) storage.setItem(i, back.split(Math.min(back.getCount(), Math.min(back.getMaxStackSize(), storage.getMaxStackSize()))));
					else if (ItemStack.isSameItemSameComponents(slot, back)) {
						int put = Math.min(back.getCount(), Math.min(slot.getMaxStackSize(), storage.getMaxStackSize()) - slot.getCount());
						slot.grow(put);
						back.shrink(put);
					}
				}
			}
			// Reported as changed whenever any result was made, even if all of it went back as
			// source items.
			storage.setChanged();
			changed = true;
		}
		return changed;
	}
	private static boolean plain(ItemStack stack) {
		return stack.isComponentsPatchEmpty();
	}
}
