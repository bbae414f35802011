/*
 * Monitor that calls the adapter's bindView for one view and item whenever it evaluates.
 * ObservingListAdapter creates one per getView call and stops it when that view is passed back for
 * recycling.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.async.ObservableMonitor;

final class ItemBindTask extends ObservableMonitor {
    final ObservingListAdapter adapter;
    final View view;
    final Object item;

    ItemBindTask(ObservingListAdapter adapter, View view, Object item) {
        super((byte) 0);
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void evaluate() {
        this.adapter.bindView(this.view, this.item);
    }
}
