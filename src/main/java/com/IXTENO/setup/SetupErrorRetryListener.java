/*
 * Handles a tap on the setup error screen's retry control by logging a "Retry" gesture and then
 * calling makeVisible on the message model.
 */
package com.IXTENO.setup;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;

final class SetupErrorRetryListener implements View.OnClickListener {
    final SetupErrorActivity activity;

    SetupErrorRetryListener(SetupErrorActivity setupErrorActivity) {
        this.activity = setupErrorActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Retry", SetupErrorActivity.class);
        Alaska.getMessageModel().makeVisible();
    }
}
