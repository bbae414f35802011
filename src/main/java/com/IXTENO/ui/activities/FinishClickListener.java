package com.IXTENO.ui.activities;

import android.view.View;

/**
 * Back button of the new-channel screen. It ends the activity.
 */
final class FinishClickListener
    implements android.view.View.OnClickListener
{

    final NewChannelActivity activity;

    FinishClickListener(NewChannelActivity newchannelactivity)
    {
        activity = newchannelactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
