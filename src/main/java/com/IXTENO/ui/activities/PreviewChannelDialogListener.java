/*
 * Acts on the confirm action of a date-of-birth dialog in the channel preview. It joins the
 * channel, then dismisses that same dialog.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.dialogs.DateOfBirthDialog;

final class PreviewChannelDialogListener
    implements com.IXTENO.ui.dialogs.DialogActionCallback
{
    final PreviewChannelActivity activity;
    final DateOfBirthDialog dialog;

    PreviewChannelDialogListener(PreviewChannelActivity activity, DateOfBirthDialog dialog)
    {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onAction()
    {
        activity.joinChannel();
        // joinChannel runs first, so the dialog is still showing while the join begins.
        dialog.dismiss();
    }
}
