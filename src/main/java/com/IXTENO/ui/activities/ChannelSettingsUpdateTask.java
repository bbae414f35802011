package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.model.Channel;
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
        try {
            // Populates only once the channel exists and while the activity is not yet
            // initialized.
            if(!this.activity.initialized && (((Channel)this.activity.channelListener.get()).exists == TriState.YES)) {
                // Office hours are parsed only when none are held, so an existing value is kept.
                if(this.activity.officeHours == null) {
                    this.activity.officeHours = new JSONArray(((Channel)this.activity.channelListener.get()).officeHours);
                }

                this.activity.populateSettings((Channel)this.activity.channelListener.get());
            }
        }
        catch(Exception e) {
            BbmLog.logError(((Throwable)e));
        }
    }
}
