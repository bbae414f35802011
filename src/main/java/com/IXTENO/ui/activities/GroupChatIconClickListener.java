/*
 * Opens the group profile when the group icon on the chat list is tapped, logging the tap first.
 * This has the same effect as tapping the header.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class GroupChatIconClickListener
    implements android.view.View.OnClickListener
{

    GroupChatIconClickListener(GroupChatListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mBarGroupIcon Clicked", GroupChatListActivity.class);
        activity.openGroupProfile();
    }

    final GroupChatListActivity activity;
}
