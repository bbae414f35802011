/*
 * Writes the music updates switch to the session field receiveMusicUpdates. It first logs the
 * gesture and runs applyMusicUpdatesChange on the activity, and only when the new value differs
 * from the session's.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;

final class MusicUpdatesToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsActivity activity;
    
    MusicUpdatesToggleListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // An equal value is skipped entirely, so nothing is logged or written when the switch only
        // mirrors the session.
        if (b != this.activity.bbmSession.isReceiveMusicUpdates()) {
            BbmLog.logGestureEvent("show music update onCheckedChanged", SettingsActivity.class);
            SettingsActivity.applyMusicUpdatesChange(this.activity);
            this.activity.bbmSession.setBooleanField("receiveMusicUpdates", Boolean.valueOf(b));
        }
    }
}
