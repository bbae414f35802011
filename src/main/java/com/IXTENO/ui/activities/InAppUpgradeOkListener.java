package com.IXTENO.ui.activities;

import android.content.DialogInterface;

import com.IXTENO.Alaska;

// listener for OK button click
final class InAppUpgradeOkListener implements DialogInterface.OnClickListener {
    final InAppUpgradeActivity activity;

    InAppUpgradeOkListener(InAppUpgradeActivity inAppUpgradeActivity) {
        this.activity = inAppUpgradeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // record notification show timestamp
        InAppUpgradeActivity.markNotificationShown(this.activity);
        // commit writes synchronously, so the last-show time is stored before launchUpgrade runs;
        // the cancel path stores the same key.
        Alaska.getPreferences().edit().putLong("inapp_upgrade_notification_last_show_timestamp", System.currentTimeMillis()).commit();
        // launch update
        this.activity.launchUpgrade();
    }
}
