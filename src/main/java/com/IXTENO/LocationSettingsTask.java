/*
 * Reacts to the global locationReporting feature flag. When the flag is YES, it stores the enabled
 * value in the default shared preferences and then either restarts periodic location polling at
 * the configured sample interval or stops it. Any failure while reading the flag or scheduling is
 * logged instead of propagated.
 */
package com.IXTENO;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.TriState;

import java.util.Timer;

import org.json.JSONObject;

final class LocationSettingsTask extends ObservableMonitor
{
    final LocationTracker tracker;

    LocationSettingsTask(final LocationTracker tracker) {
        super((byte) 0);
        this.tracker = tracker;
    }

    @Override
    protected final void evaluate() {
        try {
            final FeatureFlag locationReporting = this.tracker.locationProvider.getGlobal("locationReporting");
            // A flag in any other state changes nothing, including any polling already running.
            if (locationReporting.state == TriState.YES) {
                final JSONObject value = locationReporting.json.optJSONObject("value");
                final boolean enabled = value.getBoolean("enabled");
                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.tracker.context).edit();
                editor.putBoolean("allow_geolocation_collect", enabled);
                editor.apply();
                if (enabled) {                   
                    this.tracker.sampleInterval=value.getString("sampleInterval");
                    // The old timer is cancelled first; a cancelled java.util.Timer cannot
                    // schedule again, which is why a new one is created before scheduling.
                    this.tracker.resetLocationState();
                    this.tracker.timer = new Timer();
                    // sampleInterval is in seconds: "60" gives a first poll immediately and then
                    // one every 60000 ms. A non-numeric value throws NumberFormatException, which
                    // is caught below after polling has already been stopped.
                    this.tracker.timer.schedule(new LocationPollTask(this.tracker), 0L, 1000L * Long.valueOf(this.tracker.sampleInterval));
                }
                else {
                    this.tracker.resetLocationState();
                }
            }
        }
        catch (Exception ex) {
            BbmLog.logError(ex);
        }
    }
}
