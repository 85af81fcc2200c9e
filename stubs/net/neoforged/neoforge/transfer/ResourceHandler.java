// Stand-in for the loader's handler of indexed resource slots.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface ResourceHandler<T extends Resource> {
    int size();

    T getResource(int index);

    long getAmountAsLong(int index);

    default int getAmountAsInt(int index) {
        return (int) Math.min(Integer.MAX_VALUE, getAmountAsLong(index));
    }

    long getCapacityAsLong(int index, T resource);

    boolean isValid(int index, T resource);

    int insert(int index, T resource, int amount, TransactionContext transaction);

    int extract(int index, T resource, int amount, TransactionContext transaction);

    /** Inserts into every slot in order until the amount is placed. */
    default int insert(T resource, int amount, TransactionContext transaction) {
        int inserted = 0;
        for (int i = 0; i < size() && inserted < amount; i++)
            inserted += insert(i, resource, amount - inserted, transaction);
        return inserted;
    }

    /** Extracts from every slot in order until the amount is taken. */
    default int extract(T resource, int amount, TransactionContext transaction) {
        int extracted = 0;
        for (int i = 0; i < size() && extracted < amount; i++)
            extracted += extract(i, resource, amount - extracted, transaction);
        return extracted;
    }
}
