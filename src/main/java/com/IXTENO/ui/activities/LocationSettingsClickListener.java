/*
 * Sends the user to the system location source settings screen, then dismisses the dialog in every
 * case.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.InfoDialog;

final class LocationSettingsClickListener
    implements android.view.View.OnClickListener
{

    LocationSettingsClickListener(MainActivity activity, InfoDialog dialog)
    {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            // Started for a result with request code 7, which comes back to the activity's
            // onActivityResult.
            activity.startActivityForResult(intent, 7);
        }
        catch (Exception exception)
        {
            // A failure to start, such as no activity handling the action, is only logged, and the
            // dialog is still dismissed below.
            BbmLog.logError(exception);
        }
        dialog.dismiss();
    }

    final MainActivity activity;
    final InfoDialog dialog;
}
