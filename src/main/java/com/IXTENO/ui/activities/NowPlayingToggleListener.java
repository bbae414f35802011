/*
 * Writes the now playing switch to the session field nowPlayingMessageEnabled. It first logs the
 * gesture and runs applyNowPlayingChange on the activity, and only when the new value differs from
 * the session's.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;

final class NowPlayingToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsActivity activity;
    
    NowPlayingToggleListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // An equal value is skipped entirely, so nothing is logged or written when the switch only
        // mirrors the session.
        if (b != this.activity.bbmSession.isNowPlayingMessageEnabled()) {
            BbmLog.logGestureEvent("SWILT onCheckedChnaged", SettingsActivity.class);
            SettingsActivity.applyNowPlayingChange(this.activity);
            this.activity.bbmSession.setBooleanField("nowPlayingMessageEnabled", Boolean.valueOf(b));
        }
    }
}
