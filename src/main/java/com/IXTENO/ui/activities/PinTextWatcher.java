/*
 * Re-checks the PIN as it is typed, but only while skipEntitlementCheck is set and the text has at
 * least three characters.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.RedeemResult;

final class PinTextWatcher implements TextWatcher {
    final CustomPinSubscriptionActivity activity;

    PinTextWatcher(CustomPinSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.skipEntitlementCheck) {
            // Shorter text leaves the error and button state as they were, so typing "ab" changes
            // nothing until a third character arrives.
            if (s.length() >= 3) {
                String pin = s.toString();
                // A valid PIN clears the error and enables the positive button; otherwise the
                // invalid error shows and the button is disabled.
                if (pin == null || pin.isEmpty() || InviteManager.isValidPin(pin)) {
                    activity.showResultError(RedeemResult.SUCCESS);
                    activity.updatePositiveButton(true);
                } else {
                    activity.showResultError(RedeemResult.INVALID);
                    activity.updatePositiveButton(false);
                }
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
