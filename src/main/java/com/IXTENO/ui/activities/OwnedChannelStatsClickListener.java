/*
 * Opens ChannelStatsActivity for the lobby's channel when the stats pane is clicked, passing the
 * channel URI in the bbm_channel_uri extra.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.IXTENO.BbmLog;

final class OwnedChannelStatsClickListener
    implements android.view.View.OnClickListener
{
    final OwnedChannelLobbyActivity activity;

    OwnedChannelStatsClickListener(OwnedChannelLobbyActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent((new StringBuilder("Channel URL:")).append(activity.getChannelUri()).append(" stats clicked").toString(), OwnedChannelLobbyActivity.class);
        // Besides the gesture log, this writes an info line under the channellobby tag to the
        // standard Android log, carrying the same URI.
        Log.i("channellobby", (new StringBuilder("Click stats frame for channel url: ")).append(activity.getChannelUri()).toString());
        Intent intent = new Intent(activity, ChannelStatsActivity.class);
        intent.putExtra("bbm_channel_uri", activity.getChannelUri());
        activity.startActivity(intent);
    }
}
