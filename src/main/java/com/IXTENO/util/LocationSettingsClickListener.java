/*
 * Right-button handler for the enable-location dialog. It dismisses the dialog, opens the system
 * location-source settings screen, and then forwards the same click to an optional listener
 * supplied by the caller.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.InfoDialog;

final class LocationSettingsClickListener implements View.OnClickListener
{
    final Activity activity;
    final InfoDialog dialog;
    final View.OnClickListener listener;
    
    LocationSettingsClickListener(final InfoDialog dialog, final Activity activity, final View.OnClickListener listener) {
        this.dialog = dialog;
        this.activity = activity;
        this.listener = listener;
    }
    
    @Override
    public final void onClick(final View v) {
        BbmLog.logGestureEvent("showEnableLocationDialog right button clicked", LocationUtils.class);
        this.dialog.dismiss();
        this.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        // The caller's listener may be null. When present, it runs after the settings activity has
        // been started.
        if (this.listener != null) {
            this.listener.onClick(v);
        }
    }
}
