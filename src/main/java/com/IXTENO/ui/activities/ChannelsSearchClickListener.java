/*
 * Holds the MainActivity it acts on. Every click, whichever view sent it, calls that activity's
 * static showChannelSearch helper.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Logs the tap and passes it on to showChannelSearch.
 */
final class ChannelsSearchClickListener
    implements android.view.View.OnClickListener
{

    ChannelsSearchClickListener(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mChannelsSearchListener Clicked", MainActivity.class);
        MainActivity.showChannelSearch(activity);
    }

    final MainActivity activity;
}
