/*
 * Opens ChannelReportsActivity for the lobby's channel when the reports pane is clicked, passing
 * the channel URI in the bbm_channel_uri extra.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class OwnedChannelReportsClickListener
    implements android.view.View.OnClickListener
{
    final OwnedChannelLobbyActivity activity;

    OwnedChannelReportsClickListener(OwnedChannelLobbyActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The gesture is logged before the activity starts, with the channel URI inserted between
        // fixed text.
        BbmLog.logGestureEvent((new StringBuilder("Channel URL:")).append(activity.getChannelUri()).append(" post clicked").toString(), OwnedChannelLobbyActivity.class);
        Intent intent = new Intent(activity, ChannelReportsActivity.class);
        intent.putExtra("bbm_channel_uri", activity.getChannelUri());
        activity.startActivity(intent);
    }
}
