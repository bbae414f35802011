package com.IXTENO.iceberg;

/**
 * Runnable that increases progress by some value.
 */
final class ProgressIncrementer implements Runnable {
    final FetchBatchTask owner;
    final int increment;

    /**
     * Constructor.
     */
    ProgressIncrementer(final FetchBatchTask debouncer, int increment) {
        owner = debouncer;
        this.increment = increment;
    }

    @Override
    public final void run() {
        // increase the total work count by a batch (or what is left within the pending count limit)
        owner.manager.totalCount = Math.min(owner.manager.totalCount + increment, owner.manager.pendingCount);
        owner.manager.updateProgress(owner.manager.totalCount, owner.manager.pendingCount);
    }
}
