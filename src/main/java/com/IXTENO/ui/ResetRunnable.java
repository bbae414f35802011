/*
 * Runs a reset queued by ReusableListAdapter.scheduleReset. If another request arrived meanwhile
 * (state 2), the task reposts itself once; otherwise the state returns to 0 and the view pools are
 * cleared.
 */
package com.IXTENO.ui;

final class ResetRunnable implements Runnable {
    private final ReusableListAdapter adapter;

    ResetRunnable(ReusableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (adapter.updateState == 2) {
            adapter.updateState = 1;
            adapter.handler.post(adapter.resetRunnable);
        } else {
            adapter.updateState = 0;
            adapter.cache.viewPools.clear();
        }
    }
}
