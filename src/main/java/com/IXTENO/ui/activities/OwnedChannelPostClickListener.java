/*
 * Handles a click on the posts pane of the owned-channel lobby. After logging the gesture, it
 * opens the channel view when the pane reports an existing post, and the add-post screen
 * otherwise.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class OwnedChannelPostClickListener
    implements android.view.View.OnClickListener
{
    final OwnedChannelLobbyActivity activity;

    OwnedChannelPostClickListener(OwnedChannelLobbyActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent((new StringBuilder("Channel URL:")).append(activity.getChannelUri()).append(" post clicked").toString(), OwnedChannelLobbyActivity.class);
        // The two targets receive the channel URI under different extra keys: bbm_channel_uri for
        // ViewOwnedChannelActivity and channelURI for AddChannelPostActivity.
        if (activity.postsPane.getPostExists())
        {
            Intent intent = new Intent(activity, ViewOwnedChannelActivity.class);
            intent.putExtra("bbm_channel_uri", activity.getChannelUri());
            activity.startActivity(intent);
            return;
        } else
        {
            Intent intent = new Intent(activity, AddChannelPostActivity.class);
            intent.putExtra("channelURI", activity.getChannelUri());
            activity.startActivity(intent);
            return;
        }
    }
}
