/*
 * Opens an artist's channel from the app details screen: a click logs a gesture event, then hands
 * the fragment a link built from the channel id stored at construction.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;

final class ArtistChannelClickListener
    implements android.view.View.OnClickListener
{

    final String channelId;
    final AppDetailsFragment fragment;

    ArtistChannelClickListener(AppDetailsFragment appdetailsfragment, String channelId)
    {
        super();
        fragment = appdetailsfragment;
        this.channelId = channelId;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("Artist Channel button clicked", AppDetailsFragment.class);
        AppDetailsFragment.launchLink(fragment, (new StringBuilder()).append("bbmi:///")
            .append(channelId).toString());
    }
}
