/*
 * Opens the chat list of the owned channel shown in the lobby. A click logs a gesture event naming
 * the channel URI, then starts ChannelChatListActivity with that URI in the bbm_channel_uri extra.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class OwnedChannelChatsClickListener
    implements android.view.View.OnClickListener
{
    final OwnedChannelLobbyActivity activity;

    OwnedChannelChatsClickListener(OwnedChannelLobbyActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent((new StringBuilder("Channel URL:")).append(activity.getChannelUri()).append(" chats clicked").toString(), OwnedChannelLobbyActivity.class);
        Intent intent = new Intent(activity, ChannelChatListActivity.class);
        intent.putExtra("bbm_channel_uri", activity.getChannelUri());
        activity.startActivity(intent);
    }
}
