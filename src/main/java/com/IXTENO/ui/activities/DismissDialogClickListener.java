/*
 * Closes the dialog it was built with and does nothing else on click, so the screen underneath
 * stays as it was.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.ui.dialogs.InfoDialog;

final class DismissDialogClickListener
    implements android.view.View.OnClickListener
{

    final NewChannelActivity activity;
    final InfoDialog dialog;

    DismissDialogClickListener(NewChannelActivity activity, InfoDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
