/*
 * Handles the end-call button: if a call with the screen's user is connected or active it hangs
 * up, otherwise it finishes the activity.
 */
package com.IXTENO.ui.voice.activities;

import android.view.View;

import com.IXTENO.call.CallManager;

final class EndCallClickListener implements View.OnClickListener {

    final InCallActivity activity;

    EndCallClickListener(InCallActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        CallManager callManager = CallManager.getInstance(activity);
        boolean inCall = callManager.isConnectedWithUri(activity.userUri) ||
                callManager.isActiveCallWithUri(activity.userUri);
        if (inCall) {
            CallManager.getInstance(activity).hangUp();
        } else {
            // With no matching call to end, the button just closes the screen.
            activity.finish();
        }
    }
}
