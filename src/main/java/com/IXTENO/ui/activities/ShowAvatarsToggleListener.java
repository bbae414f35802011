/*
 * Logs the gesture and then saves the show avatars switch under the preference key ShowAvatatars
 * on every change. Any code that reads this preference must use exactly the same key string.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;

final class ShowAvatarsToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsActivity activity;
    
    ShowAvatarsToggleListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        BbmLog.logGestureEvent("Show Avatars enabled onCheckedChanged", SettingsActivity.class);
        this.activity.savePreference("ShowAvatatars", b);
    }
}
