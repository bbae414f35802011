/*
 * Repopulates the new-item screen's spinners by calling populateSpinners each time the monitor
 * evaluates.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

final class ItemRefreshSubscription extends ObservableMonitor {
    final NewListItemActivity activity;

    ItemRefreshSubscription(NewListItemActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected void evaluate() {
        activity.populateSpinners();
    }
}
