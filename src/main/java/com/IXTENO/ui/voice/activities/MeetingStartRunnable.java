/*
 * Runs as the listener of the contact name lookup. It reads the finished future and starts a
 * meeting with that name through MeetingUtil when the name is non-null.
 */
package com.IXTENO.ui.voice.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.meetings.MeetingUtil;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Kick off the meeting if there's a contact name with BBM Meetings
 */
final class MeetingStartRunnable implements Runnable {

    final StartMeetingClickListener outer;
    final ListenableFuture future;

    MeetingStartRunnable(StartMeetingClickListener sml, ListenableFuture startFuture) {
        outer = sml;
        future = startFuture;
    }

    @Override
    public final void run() {
        // Because this runs after the future completes, get returns without waiting. Any failure,
        // including an exceptional future, is logged rather than thrown to the executor.
        try {
            String name = (String) future.get();
            if (name != null) {
                MeetingUtil.start(outer.activity, name);
            }
        } catch (Exception e) {
            BbmLog.logError(e);
        }
    }
}
