package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.ui.dialogs.InfoDialog;

/**
 * Turns the location prompt off while the dialog is still showing, then dismisses it.
 */
final class LocationEnableClickListener
    implements android.view.View.OnClickListener
{

    LocationEnableClickListener(MainActivity activity, InfoDialog dialog)
    {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        MainActivity.disableGeoPrompt(activity);
        dialog.dismiss();
    }

    final MainActivity activity;
    final InfoDialog dialog;
}
