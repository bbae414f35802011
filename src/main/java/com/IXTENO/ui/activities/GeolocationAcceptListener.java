/*
 * Handles the right button of the geolocation dialog. It turns location collection on in default
 * shared preferences and in the model, closes the dialog, then has MainActivity check location
 * providers.
 */
package com.IXTENO.ui.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.IXTENO.model.BbmdsModel;
import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.IgnoreCheckboxDialog;

final class GeolocationAcceptListener
    implements android.view.View.OnClickListener
{

    GeolocationAcceptListener(MainActivity activity, IgnoreCheckboxDialog dialog)
    {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("setActionBarForFragment Dialog RightButton Clicked", MainActivity.class);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // A ticked ignore box also stores show_channels_geolocation as false, while an unticked
        // box leaves that key untouched.
        if (dialog.ignoreCheckbox.isChecked())
        {
            editor.putBoolean("show_channels_geolocation", false);
        }
        editor.putBoolean("allow_geolocation_collect", true);
        editor.apply();
        BbmdsModel.setLocationReportingGlobal(true);
        dialog.dismiss();
        // Runs after the preference write and the dismissal, so the provider check happens with
        // collection already allowed.
        activity.checkLocationProviders();
    }

    final MainActivity activity;
    final IgnoreCheckboxDialog dialog;
}
