/*
 * Logs a tap on the group action bar's start-meeting button and calls startMeeting on the group
 * view that owns the updater.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;

//The Start Meeting button in Action Bar was clicked
final class StartMeetingClickListener implements View.OnClickListener {
    final AvatarListUpdater parent;

    StartMeetingClickListener(AvatarListUpdater updater) {
        parent = updater;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Start Meeting Clicked", ActionBarGroupView.class);
        // The view is reached through the updater that attached this listener.
        parent.owner.startMeeting();
    }
}
