/*
 * Keeps the geolocation switch, the saved allow_geolocation_collect preference and the global
 * location reporting flag in step. It logs the gesture first. Every change reaches both stores,
 * and it never compares the new value with the one stored.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;
import com.IXTENO.model.BbmdsModel;

final class GeolocationToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsActivity activity;
    
    GeolocationToggleListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        BbmLog.logGestureEvent("geolocation switch onCheckedChanged", SettingsActivity.class);
        // Saves the flag, then passes the new value to BbmdsModel.setLocationReportingGlobal. Both run on every
        // change.
        this.activity.savePreference("allow_geolocation_collect", b);
        BbmdsModel.setLocationReportingGlobal(b);
    }
}
