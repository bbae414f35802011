package com.IXTENO.ui.activities;

import android.view.View;

final class OwnedChannelRefreshClickListener
    implements android.view.View.OnClickListener
{
    final OwnedChannelLobbyActivity activity;

    OwnedChannelRefreshClickListener(OwnedChannelLobbyActivity ownedchannellobbyactivity)
    {
        super();
        activity = ownedchannellobbyactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // Any click reloads the channel. The clicked view is not checked.
        activity.reloadChannel();
    }
}
