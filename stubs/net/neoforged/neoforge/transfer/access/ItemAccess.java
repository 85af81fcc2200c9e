// Stand-in for the loader's access to the item a capability lives on; changes go through it so they
// can be undone with the transaction.
package net.neoforged.neoforge.transfer.access;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface ItemAccess {
    ItemResource getResource();

    int getAmount();

    /** Replaces up to amount of the current item with the new one; returns how many were replaced. */
    int exchange(ItemResource newResource, int amount, TransactionContext transaction);

    /** An access to a stack held somewhere, changed in place. */
    static ItemAccess forStack(ItemStack stack) {
        return new StackAccess(stack);
    }

    final class StackAccess extends SnapshotJournal<ItemStack> implements ItemAccess {
        private final ItemStack stack;

        StackAccess(ItemStack stack) {
            this.stack = stack;
        }

        @Override
        public ItemResource getResource() {
            return ItemResource.of(stack);
        }

        @Override
        public int getAmount() {
            return stack.getCount();
        }

        @Override
        public int exchange(ItemResource newResource, int amount, TransactionContext transaction) {
            if (stack.getCount() != 1 || amount < 1 || newResource.getItem() != stack.getItem())
                return 0;
            updateSnapshots(transaction);
            ItemStack replacement = newResource.toStack(1);
            copyComponents(replacement, stack);
            return 1;
        }

        @Override
        protected ItemStack createSnapshot() {
            return stack.copy();
        }

        @Override
        protected void revertToSnapshot(ItemStack snapshot) {
            copyComponents(snapshot, stack);
        }

        private static void copyComponents(ItemStack from, ItemStack to) {
            ItemStack.copyComponentsInto(from, to);
        }
    }
}
