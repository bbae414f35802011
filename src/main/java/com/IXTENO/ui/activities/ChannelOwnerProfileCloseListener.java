/*
 * Close handler that only finishes ChannelOwnerProfileActivity; unlike the save listener, it
 * neither saves the profile nor hides the keyboard.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class ChannelOwnerProfileCloseListener
    implements android.view.View.OnClickListener
{
    final ChannelOwnerProfileActivity activity;

    ChannelOwnerProfileCloseListener(ChannelOwnerProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
