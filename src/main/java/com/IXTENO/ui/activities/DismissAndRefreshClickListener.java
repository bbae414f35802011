/*
 * Closes the given dialog and then calls startChannelMonitor, the same call
 * ConditionalAccessClickListener makes for a public channel.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.ui.dialogs.InfoDialog;

final class DismissAndRefreshClickListener
    implements android.view.View.OnClickListener
{

    final NewChannelActivity activity;
    final InfoDialog dialog;

    DismissAndRefreshClickListener(NewChannelActivity activity, InfoDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        NewChannelActivity.startChannelMonitor(activity);
    }
}
