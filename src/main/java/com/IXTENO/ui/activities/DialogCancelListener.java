/*
 * Closes the given info dialog and finishes the subscription screen with result code 91, the same
 * code the PIN request button passes.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    final CustomPinSubscriptionActivity activity;
    final com.IXTENO.ui.dialogs.InfoDialog dialog;

    DialogCancelListener(CustomPinSubscriptionActivity activity,com.IXTENO.ui.dialogs.InfoDialog dialog) {
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.finishWithResult(91);
    }
}
