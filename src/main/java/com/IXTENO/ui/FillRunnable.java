/*
 * Delayed task that lets the adapter post another fill, then binds pending frames unless it is
 * paused.
 */
package com.IXTENO.ui;

final class FillRunnable implements Runnable {
    private final ReusableListAdapter adapter;

    FillRunnable(ReusableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.recycleScheduled = false;
        if (!adapter.paused)
            adapter.flushPending();
    }
}
