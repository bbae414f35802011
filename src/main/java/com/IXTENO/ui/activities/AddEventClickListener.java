/*
 * Handles taps on the add-event button by logging the click and delegating to the events
 * activity's addEvent, the same method the footer's first action calls.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class AddEventClickListener implements View.OnClickListener {
    final GroupEventsActivity activity;

    AddEventClickListener(GroupEventsActivity groupEventsActivity) {
        this.activity = groupEventsActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logWarningMessage("addEventButton Clicked", GroupEventsActivity.class);
        BbmLog.logWarningMessage("addEvent onClick", GroupEventsActivity.class);
        this.activity.addEvent();
    }
}
