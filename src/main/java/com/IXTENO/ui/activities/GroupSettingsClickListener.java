/*
 * Opens group selection from settings: the tap is logged and SelectGroupActivity is started for a
 * result.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class GroupSettingsClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    GroupSettingsClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        BbmLog.logGestureEvent("Group Settings button clicked", SettingsActivity.class);
        final Intent intent = new Intent(this.activity, SelectGroupActivity.class);
        intent.putExtra("com.IXTENO.onlyone", true);
        // The result comes back to the settings activity with request code 3, which its result
        // handling has to match.
        this.activity.startActivityForResult(intent, 3);
    }
}
