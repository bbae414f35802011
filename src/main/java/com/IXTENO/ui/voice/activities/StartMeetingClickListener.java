/*
 * Handles the start-meeting button. If the meetings app is installed, it looks up the in-call
 * user's name asynchronously and hands the result to MeetingStartRunnable; otherwise it opens the
 * install page.
 */
package com.IXTENO.ui.voice.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.meetings.MeetingUtil;
import com.IXTENO.conversation.MessageTextFormatter;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Listen for button click and start a meeting with the contact being
 * in call with.
 */
final class StartMeetingClickListener implements View.OnClickListener {

    final InCallActivity activity;

    StartMeetingClickListener(InCallActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Start Meeting Clicked", InCallActivity.class);
        if (MeetingUtil.isMeetingsInstalled(activity)) {
            // get name from model asynchronously
            ListenableFuture<String> nameFuture = MessageTextFormatter.lookupContactName(activity.userUri);
            // With directExecutor, the runnable runs on whichever thread completes the future, or
            // right away on this thread if the name is already available.
            nameFuture.addListener(new MeetingStartRunnable(this, nameFuture), com.google.common.util.concurrent.MoreExecutors.directExecutor());
        } else {
            MeetingUtil.openMeetingsInstallPage(activity);
        }
    }
}
