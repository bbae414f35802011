package com.IXTENO.ui.activities;

import android.view.View;

/**
 * Closes the profile screen without saving anything.
 */
final class ChannelOwnerProfileCloseListener
    implements android.view.View.OnClickListener
{
    final ChannelOwnerProfileActivity activity;

    ChannelOwnerProfileCloseListener(ChannelOwnerProfileActivity channelownerprofileactivity)
    {
        super();
        activity = channelownerprofileactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
