/*
 * Posted by DataChangeListener. It drops the adapter's cached items and clears refreshPending so a
 * later change can schedule another refresh. It then notifies the list, whose next reads refill
 * items through getItems.
 */
package com.IXTENO.ui;

final class ResetCacheRunnable implements Runnable {
    final CachedIdListAdapter owner;

    ResetCacheRunnable(CachedIdListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.items = null;
        this.owner.refreshPending = false;
        this.owner.notifyDataSetChanged();
    }
}
