/*
 * Handles the buttons of a dialog that offers the device settings: the dialog is dismissed on
 * every press, and only the positive button opens settings.
 */
package com.IXTENO.ui.appdetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    final StickerDetailFragment details;

    SettingsDialogClickListener(StickerDetailFragment stickerDetailFragment) {
        details = stickerDetailFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            // -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE; the negative button
            // and any other button just close the dialog.
            case -1:
                details.startActivity(new Intent(Settings.ACTION_SETTINGS));
                return;
            case -2:
            default:
                return;
        }
    }
}
