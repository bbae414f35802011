/*
 * Finishes the subscription screen with result code 91, the same result the dialog cancel path
 * uses.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class PinRequestClickListener implements View.OnClickListener {
    final CustomPinSubscriptionActivity activity;

    PinRequestClickListener(CustomPinSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithResult(91);
    }
}
