/*
 * On a dialog click, closes the dialog and then toggles membership in the given channel through
 * ChannelMembershipHelper, passing the activity and a fixed finish flag.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.view.View;

import com.IXTENO.model.ChannelInfo;
import com.IXTENO.ui.dialogs.InfoDialog;

final class DialogDismissClickListener implements View.OnClickListener
{
    final ChannelInfo channel;
    final InfoDialog dialog;
    /**
     * Always true, and it is passed on every toggle.
     */
    final boolean finishOnSuccess = true;
    final Activity activity;
    
    DialogDismissClickListener(final InfoDialog dialog, final ChannelInfo channel, final Activity activity) {
        this.dialog = dialog;
        this.channel = channel;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        ChannelMembershipHelper.toggleChannelMembership(this.channel, null, this.activity, this.finishOnSuccess);
    }
}
