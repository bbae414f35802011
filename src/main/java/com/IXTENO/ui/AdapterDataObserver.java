/*
 * ReusableListAdapter registers this observer on its wrapped adapter; each change or invalidation
 * drops the queued deferred bindings, re-binds the active frames, then passes the event on to the
 * adapter's own observers.
 */
package com.IXTENO.ui;

import android.database.DataSetObserver;

final class AdapterDataObserver extends DataSetObserver {
    private final ReusableListAdapter adapter;

    AdapterDataObserver(ReusableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        adapter.pendingViews.clear();
        adapter.refreshViews();
        super.onChanged();
        // Because forwarding comes last, outside observers see frames that are already updated.
        adapter.observable.notifyChanged();
    }

    @Override
    public final void onInvalidated() {
        adapter.pendingViews.clear();
        adapter.refreshViews();
        super.onInvalidated();
        adapter.observable.notifyInvalidated();
    }
}
