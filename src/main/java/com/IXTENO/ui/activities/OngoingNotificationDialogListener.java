/*
 * Handles the left button of the ongoing notification explanation dialog by turning the
 * explanation off in preferences and dismissing the held dialog, if there is one.
 */
package com.IXTENO.ui.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.IXTENO.BbmLog;
import com.google.common.base.Optional;

final class OngoingNotificationDialogListener implements View.OnClickListener {
    final MainActivity activity;

    OngoingNotificationDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("handleShowOngoingNotificationExplanation Dialog Left Button Clicked", MainActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_ongoing_notification_explanation", false);
        // apply() writes the preference in the background instead of blocking the click.
        editor.apply();
        if (this.activity.dialogHolder.isPresent()) {
            this.activity.dialogHolder.get().dismiss();
            // Resetting the holder to absent after dismissing means a later click does not try to
            // dismiss the same dialog again.
            this.activity.dialogHolder = Optional.absent();
        }
    }
}
