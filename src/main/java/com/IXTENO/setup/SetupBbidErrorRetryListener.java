/*
 * Handles a tap on the retry control of the BBID setup error screen: it logs the gesture against
 * SetupBbidErrorActivity, then asks the Alaska instance to disconnect its service.
 */
package com.IXTENO.setup;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;

final class SetupBbidErrorRetryListener implements View.OnClickListener {
    final SetupBbidErrorActivity activity;

    SetupBbidErrorRetryListener(SetupBbidErrorActivity setupBbidErrorActivity) {
        this.activity = setupBbidErrorActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Setup BBID Error Retry", SetupBbidErrorActivity.class);
        Alaska.getInstance().disconnectService();
    }
}
