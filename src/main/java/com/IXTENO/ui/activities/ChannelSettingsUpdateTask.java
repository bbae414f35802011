/*
 * Monitor that applies the loaded channel to the settings activity. While the activity's
 * initialized flag is unset and the channel is in the YES state, it parses the channel's office
 * hours into a JSONArray if none is stored yet. It then calls applyChannelSettings.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.TriState;

import org.json.JSONArray;

final class ChannelSettingsUpdateTask extends ObservableMonitor {
    final ChannelSettingsActivity activity;

    ChannelSettingsUpdateTask(ChannelSettingsActivity activity) {
        super(((byte)0));
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {
        // Any exception, such as a JSONException from malformed office hours, is logged, and the
        // settings are not applied on that pass.
        try {
            if(!this.activity.initialized && (this.activity.channelListener.getValue().triState == TriState.YES)) {
                if(this.activity.officeHours == null) {
                    this.activity.officeHours = new JSONArray(this.activity.channelListener.getValue().officeHours);
                }

                ChannelSettingsActivity.applyChannelSettings(this.activity, this.activity.channelListener.getValue());
            }
        }
        catch(Exception e) {
            BbmLog.logError(((Throwable)e));
        }
    }
}
