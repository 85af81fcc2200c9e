/*
 * Gives the archer chest a restricted view for automation through an inner handler over the
 * personal container. The handler reports the container's slots and accepts only items that isAmmo
 * passes, into empty or matching slots. It never extracts. As a snapshot journal, it copies every
 * personal stack before the first change in a transaction and restores those copies if the
 * transaction is rolled back.
 */
package mod.workling.content.equipment.archerGolem;

import java.util.ArrayList;
import java.util.List;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * The archer's chest. Automation reaches only its ammunition: hoppers and pipes may fill the
 * personal supplies with what {@link #isAmmo} accepts, and take nothing out.
 */
public class BrassArcherGolemChestBlockEntity extends AndesiteGolemChestBlockEntity {

	/**
	 * One handler per chest, returned every time automation asks for it.
	 */
	private final AmmoHandler automation = new AmmoHandler();

	public BrassArcherGolemChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/** The handler offered to automation as the chest's item capability. */
	public ResourceHandler<ItemResource> automationHandler() {
		return automation;
	}

	/** Whether automation may put the item into the ammunition supply. */
	public boolean isAmmo(ItemStack stack) {
		// Uses the golem's static arrow check, so it accepts exactly what BrassArcherGolem.isArrow
		// accepts.
		return BrassArcherGolem.isArrow(stack);
	}

	/** The personal supplies seen as slots that take ammunition only. */
	private class AmmoHandler extends SnapshotJournal<List<ItemStack>> implements ResourceHandler<ItemResource> {
		private Container slots() {
			return getPersonal();
		}

		@Override
		public int size() {
			return slots().getContainerSize();
		}

		@Override
		public ItemResource getResource(int index) {
			return ItemResource.of(slots().getItem(index));
		}

		@Override
		public long getAmountAsLong(int index) {
			return slots().getItem(index).getCount();
		}

		@Override
		public long getCapacityAsLong(int index, ItemResource resource) {
			// Capacity is the lower of the container's limit and the item's own stack limit; an
			// empty resource is treated as 64.
			return Math.min(slots().getMaxStackSize(), resource.isEmpty() ? 64 : resource.getMaxStackSize());
		}

		@Override
		public boolean isValid(int index, ItemResource resource) {
			// Validity does not depend on the slot, so every slot accepts the same items.
			return !resource.isEmpty() && isAmmo(resource.toStack(1));
		}

		@Override
		public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
			ItemStack in = slots().getItem(index);
			// Refuses non-positive amounts, non-ammunition, and a slot already holding a different
			// item.
			if (amount <= 0 || !isValid(index, resource) || !in.isEmpty() && !resource.matches(in))
				return 0;
			// For example, with capacity 64, 50 arrows in the slot and 20 offered, 14 are put in.
			int put = (int) Math.min(amount, getCapacityAsLong(index, resource) - in.getCount());
			if (put <= 0)
				return 0;
			// The snapshot is taken before the slot changes, so a rollback can restore it.
			updateSnapshots(transaction);
			// The slot gets a new stack built from the resource with the combined count.
			slots().setItem(index, resource.toStack(in.getCount() + put));
			return put;
		}

		@Override
		public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
			// Extraction is always refused, so automation can never empty the supply.
			return 0;
		}

		@Override
		protected List<ItemStack> createSnapshot() {
			List<ItemStack> copy = new ArrayList<>();
			for (int i = 0; i < size(); i++)
				copy.add(slots().getItem(i).copy());
			return copy;
		}

		@Override
		protected void revertToSnapshot(List<ItemStack> snapshot) {
			for (int i = 0; i < snapshot.size(); i++)
				slots().setItem(i, snapshot.get(i));
		}
	}
}
