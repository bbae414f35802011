/*
 * Asks the user to confirm a custom PIN before it is submitted. It reads the PIN text, shows it in
 * a non-cancelable info dialog, and leaves the submission to the dialog's right button.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.R;
import com.IXTENO.ui.dialogs.InfoDialog;

final class PinConfirmClickListener implements View.OnClickListener {
    final CustomPinSubscriptionActivity activity;

    PinConfirmClickListener(CustomPinSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // When there is no PIN field, the click does nothing.
        if (activity.pinEditText != null) {
            String pin = activity.pinEditText.getText().toString();
            InfoDialog infoDialog = new InfoDialog(
                    activity);
            infoDialog.setTitleText(activity.getResources().getString(R.string.custom_pin_activity_title));
            // The PIN is captured once here, so edits made to the field later do not change what
            // gets submitted.
            infoDialog.setFirstLine(pin);
            infoDialog.setSecondLine(activity.getResources().getString(R.string.custom_pin_confirm_text));
            infoDialog.setRightTextRes(R.string.custom_pin_confirm_postivie_text);
            infoDialog.setRightClickListener(new PinSubmitListener(activity, pin, infoDialog));
            infoDialog.setCancelable(false);
            infoDialog.show();
        }
    }
}
