package com.IXTENO.ui.activities;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.nativeservice.ShuntState;

/**
 * Shows the ID account's user name (its email address), trimmed, once the sign-in state is
 * complete.
 */
final class ChannelOwnerProfileNameLoader extends ObservableMonitor
{
    final ChannelOwnerProfileActivity activity;

    ChannelOwnerProfileNameLoader(ChannelOwnerProfileActivity activity)
    {
        super((byte)0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate()
    {
        Alaska.getInstance();
        ShuntState shuntstate = Alaska.getContactCache();
        // While the state is incomplete or the user name empty, the label keeps its current text.
        if (shuntstate.isComplete() && !TextUtils.isEmpty(shuntstate.username))
        {
            activity.emailLabel.setText(shuntstate.username.trim());
        }
    }
}
