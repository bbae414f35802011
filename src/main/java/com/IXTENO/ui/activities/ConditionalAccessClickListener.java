/*
 * On click, reads the private switch. A private channel shows the private-channel dialog first,
 * and a public one goes straight to startChannelMonitor.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class ConditionalAccessClickListener
    implements android.view.View.OnClickListener
{

    final NewChannelActivity activity;

    ConditionalAccessClickListener(NewChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if(activity.privateSwitch.isChecked())
            NewChannelActivity.showPrivateChannelDialog(activity);
        else
            NewChannelActivity.startChannelMonitor(activity);
    }
}
