package com.IXTENO.ui.activities;

import com.IXTENO.model.DataStore;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.NoOpRequest;

/**
 * Shares the new custom PIN to the feed (the message it is given), then finishes with result 90,
 * distinct from the 91 used by the cancel paths.
 */
final class PinSaveListener implements View.OnClickListener {
    final CustomPinSubscriptionActivity activity;
    final String pin;
    final com.IXTENO.ui.dialogs.InfoDialog dialog;

    PinSaveListener(CustomPinSubscriptionActivity activity,String pin,com.IXTENO.ui.dialogs.InfoDialog dialog) {
        this.activity = activity;
        this.pin = pin;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.personalMessageBroadcast(pin));
        dialog.cancel();
        activity.finishWithResult(90);
    }
}
