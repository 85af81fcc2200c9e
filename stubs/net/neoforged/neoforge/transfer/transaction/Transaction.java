// Stand-in for the loader's transaction: changes made inside it are kept on commit and undone,
// last first, when it closes without a commit.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public class Transaction implements TransactionContext, AutoCloseable {
    private final Transaction parent;
    private final List<Runnable> rollbacks = new ArrayList<>();
    private final List<Runnable> commits = new ArrayList<>();
    private boolean closed;

    private Transaction(Transaction parent) {
        this.parent = parent;
    }

    public static Transaction openRoot() {
        return new Transaction(null);
    }

    /**
     * No check is made that the parent is the innermost open transaction, or that no other
     * transaction is open, both of which NeoForge enforces by throwing.
     */
    public static Transaction open(TransactionContext parent) {
        return new Transaction((Transaction) parent);
    }

    @Override
    public void onAbort(Runnable rollback) {
        rollbacks.add(rollback);
    }

    @Override
    public void onCommit(Runnable action) {
        commits.add(action);
    }

    public void commit() {
        if (closed)
            throw new IllegalStateException("Transaction already closed");
        closed = true;
        if (parent != null) {
            parent.rollbacks.addAll(rollbacks);
            parent.commits.addAll(commits);
        } else {
            commits.forEach(Runnable::run);
        }
    }

    @Override
    public void close() {
        if (closed)
            return;
        closed = true;
        for (int i = rollbacks.size() - 1; i >= 0; i--)
            rollbacks.get(i).run();
    }
}
