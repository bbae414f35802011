package com.IXTENO.ui.activities;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.nativeservice.ShuntState;

/**
 * Shows the contact cache email, trimmed, once the cache is available.
 */
final class ChannelOwnerProfileNameLoader extends ObservableMonitor
{
    final ChannelOwnerProfileActivity activity;

    ChannelOwnerProfileNameLoader(ChannelOwnerProfileActivity channelownerprofileactivity)
    {
        super((byte)0);
        activity = channelownerprofileactivity;
    }

    @Override
    protected final void evaluate()
    {
        Alaska.getInstance();
        ShuntState shuntstate = Alaska.getContactCache();
        // While the cache is unavailable or the email empty, the label keeps its current text.
        if (shuntstate.isAvailable() && !TextUtils.isEmpty(shuntstate.email))
        {
            activity.emailLabel.setText(shuntstate.email.trim());
        }
    }
}
