/*
 * Validates the PIN when the keyboard's Done action fires. Any error is cleared first. Then, only
 * while skipEntitlementCheck is set, a valid PIN enables the positive button, an invalid one shows
 * the invalid error and disables it, and an empty one only disables it.
 */
package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.RedeemResult;

final class PinEditorActionListener implements TextView.OnEditorActionListener {
    final CustomPinSubscriptionActivity activity;

    PinEditorActionListener(CustomPinSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.showResultError(RedeemResult.SUCCESS);
            String pin = activity.pinEditText.getText().toString();
            if (activity.skipEntitlementCheck) {
                if (pin != null && !pin.isEmpty()) {
                    if (InviteManager.isValidPin(pin)) {
                        activity.updatePositiveButton(true);
                        return false;
                    }
                    activity.showResultError(RedeemResult.INVALID);
                }
                activity.updatePositiveButton(false);
            }
        }
        // Returning false in every case lets the default Done handling, such as closing the
        // keyboard, still run.
        return false;
    }
}
