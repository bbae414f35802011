/*
 * Submits the confirmed custom PIN. It shows the header progress and disables the PIN field, sends
 * the PIN to the message model, and then dismisses the confirmation dialog.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.Alaska;

final class PinSubmitListener implements View.OnClickListener {
    final CustomPinSubscriptionActivity activity;
    final String pin;
    final com.IXTENO.ui.dialogs.InfoDialog dialog;

    PinSubmitListener(CustomPinSubscriptionActivity activity,String pin,com.IXTENO.ui.dialogs.InfoDialog dialog) {
        this.activity=activity;
        this.pin=pin;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        activity.headerActionBar.setProgressVisible(true);
        activity.pinEditText.setEnabled(false);
        Alaska.getMessageModel().setVanityPin(pin);
        dialog.dismiss();
    }
}
