package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

/**
 * Observable task whose evaluate calls the details activity's loadEvent, so the screen's event
 * data is refilled each time the monitor evaluates.
 */
final class EventSaveTask extends ObservableMonitor {
    final GroupEventDetailsActivity activity;

    EventSaveTask(GroupEventDetailsActivity groupEventDetailsActivity) {
        super((byte) 0);
        this.activity = groupEventDetailsActivity;
    }

    @Override
    protected final void evaluate() {
        GroupEventDetailsActivity.loadEvent(this.activity);
    }
}
