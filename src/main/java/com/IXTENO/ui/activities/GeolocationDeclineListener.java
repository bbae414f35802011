/*
 * Left-button counterpart of the geolocation dialog. It stores location collection as off in
 * default shared preferences and in the model, then dismisses the dialog without any provider
 * check.
 */
package com.IXTENO.ui.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.IXTENO.model.BbmdsModel;
import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.IgnoreCheckboxDialog;

final class GeolocationDeclineListener
    implements android.view.View.OnClickListener
{

    GeolocationDeclineListener(MainActivity activity, IgnoreCheckboxDialog dialog)
    {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("setActionBarForFragment Dialog LeftButton Clicked", MainActivity.class);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // Same ignore-box rule as the accept path: only a ticked box writes
        // show_channels_geolocation as false.
        if (dialog.ignoreCheckbox.isChecked())
        {
            editor.putBoolean("show_channels_geolocation", false);
        }
        editor.putBoolean("allow_geolocation_collect", false);
        // apply() writes asynchronously, so the refusal is queued before the global reporting flag
        // is turned off.
        editor.apply();
        BbmdsModel.setLocationReportingGlobal(false);
        dialog.dismiss();
    }

    final MainActivity activity;
    final IgnoreCheckboxDialog dialog;
}
