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
        InAppUpgradeActivity.markCanceled(this.activity);
        // commit writes synchronously, so the last-show time is stored before the screen closes;
        // the cancel path stores the same key.
        Alaska.getPreferences().edit().putLong("inapp_upgrade_notification_last_show_timestamp", System.currentTimeMillis()).commit();
        // Only the ignore button reaches this listener (UpgradeDialogClickListener opens the
        // upgrade page itself), so the screen closes.
        this.activity.finish();
    }
}
