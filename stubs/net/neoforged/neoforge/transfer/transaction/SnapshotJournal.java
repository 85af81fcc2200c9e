// Stand-in for the loader's journal of a participant's state: the state before the first change in
// a transaction is kept and restored if the transaction is aborted.
package net.neoforged.neoforge.transfer.transaction;

import java.util.IdentityHashMap;
import java.util.Map;

public abstract class SnapshotJournal<T> {
    private final Map<TransactionContext, Boolean> saved = new IdentityHashMap<>();

    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    protected void onRootCommit(T originalState) {
    }

    public void updateSnapshots(TransactionContext transaction) {
        if (saved.put(transaction, true) != null)
            return;
        T snapshot = createSnapshot();
        transaction.onAbort(() -> {
            revertToSnapshot(snapshot);
            saved.remove(transaction);
        });
        // Each nested transaction that changed this journal queues its own commit action here, so
        // onRootCommit can run more than once for one root commit; NeoForge calls it once per
        // journal.
        transaction.onCommit(() -> {
            saved.remove(transaction);
            onRootCommit(snapshot);
        });
    }
}
