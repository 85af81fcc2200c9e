// Stand-in for the loader's handler helpers.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class ResourceHandlerUtil {
    private ResourceHandlerUtil() {}

    /** Inserts into slots already holding the resource first, then into the others. */
    public static <T extends Resource> int insertStacking(ResourceHandler<T> handler, T resource, int amount, TransactionContext transaction) {
        if (handler == null || resource.isEmpty() || amount <= 0)
            return 0;
        int inserted = 0;
        for (int i = 0; i < handler.size() && inserted < amount; i++)
            if (handler.getResource(i).equals(resource))
                inserted += handler.insert(i, resource, amount - inserted, transaction);
        for (int i = 0; i < handler.size() && inserted < amount; i++)
            if (handler.getResource(i).isEmpty())
                inserted += handler.insert(i, resource, amount - inserted, transaction);
        return inserted;
    }
}
