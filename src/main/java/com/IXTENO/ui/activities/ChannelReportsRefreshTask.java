/*
 * Observable monitor whose evaluate calls ChannelReportsActivity.updateGridVisibility, so the
 * grid's visibility is worked out again each time the monitor evaluates.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

final class ChannelReportsRefreshTask extends ObservableMonitor {
    final ChannelReportsActivity activity;

    ChannelReportsRefreshTask(ChannelReportsActivity activity) {
        super(((byte)0));
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {
        ChannelReportsActivity.updateGridVisibility(this.activity);
    }
}
