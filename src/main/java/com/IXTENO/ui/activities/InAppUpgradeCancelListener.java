/*
 * When the upgrade dialog is cancelled, marks the activity as cancelled, stores the current time
 * under the last-show timestamp key and finishes the activity.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

import com.IXTENO.Alaska;

// finish activity when dialog is cancelled
final class InAppUpgradeCancelListener implements DialogInterface.OnCancelListener {
    final InAppUpgradeActivity activity;

    InAppUpgradeCancelListener(InAppUpgradeActivity inAppUpgradeActivity) {
        this.activity = inAppUpgradeActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // record notification show timestamp
        InAppUpgradeActivity.markCanceled(this.activity);
        // commit() writes synchronously, so the time is stored before finish() closes the screen.
        Alaska.getPreferences().edit().putLong("inapp_upgrade_notification_last_show_timestamp", System.currentTimeMillis()).commit();
        this.activity.finish();
    }
}
