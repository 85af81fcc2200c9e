// Stand-in for the loader's open transaction, as participants see it.
package net.neoforged.neoforge.transfer.transaction;

public interface TransactionContext {
    /** Runs the action if the outermost transaction is aborted. */
    void onAbort(Runnable rollback);

    /** Runs the action once the outermost transaction commits. */
    void onCommit(Runnable action);
}
