/*
 * Closes the chat history settings screen when the header's negative button is tapped, after
 * logging it. The selection made on screen is not sent.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class GroupChatHistoryCancelListener
    implements android.view.View.OnClickListener
{

    GroupChatHistoryCancelListener(GroupChatHistorySettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("headerActionBar Negative Button Clicked", GroupChatHistorySettingsActivity.class);
        activity.finish();
    }

    final GroupChatHistorySettingsActivity activity;
}
