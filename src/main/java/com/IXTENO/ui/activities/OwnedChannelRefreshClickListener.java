package com.IXTENO.ui.activities;

import android.view.View;

final class OwnedChannelRefreshClickListener
    implements android.view.View.OnClickListener
{
    final OwnedChannelLobbyActivity activity;

    OwnedChannelRefreshClickListener(OwnedChannelLobbyActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The overflow menu's bottom item: any click asks to delete the channel.
        OwnedChannelLobbyActivity.onDeleteChannel(activity);
    }
}
