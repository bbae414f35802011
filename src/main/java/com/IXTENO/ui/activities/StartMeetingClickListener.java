/*
 * Starts a meeting for the group conversation from its button: the tap is logged, the soft
 * keyboard hidden, then MeetingUtil.start gets the activity and its conversationUri.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.IXTENO.BbmLog;
import com.IXTENO.meetings.MeetingUtil;
import com.IXTENO.util.ToastUtil;

final class StartMeetingClickListener implements OnClickListener {
    final GroupConversationActivity activity;

    StartMeetingClickListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        BbmLog.logGestureEvent("Start Meeting Clicked", GroupConversationActivity.class);

        ToastUtil.hideKeyboard(activity);

        MeetingUtil.start(activity, activity.conversationUri);
    }
}
