/*
 * Opens the group profile when the header container of the group chat list is tapped, after
 * logging the tap under GroupLobbyActivity.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class GroupChatHeaderClickListener
    implements android.view.View.OnClickListener
{

    GroupChatHeaderClickListener(GroupChatListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("barGroupHeaderContainer Clicked", GroupLobbyActivity.class);
        activity.openGroupProfile();
    }

    final GroupChatListActivity activity;
}
