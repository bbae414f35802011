package com.IXTENO.ui.voice.activities;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.call.CallManager;

/**
 * Disables the activity's call state listener once the call state is no longer 1.
 */
final class CallStateChecker extends ObservableMonitor {

    final IncomingCallActivity activity;

    CallStateChecker(IncomingCallActivity act) {
        super((byte) 0);
        activity = act;
    }

    @Override
    protected final void evaluate() {
        CallManager manager = CallManager.getInstance(activity);
        // Once the state is anything other than 1, the listener is turned off. This monitor never
        // turns it back on.
        if (!(manager.callState.getValue().intValue() == 1)) {
            activity.callStateListener.setEnabled(false);
        }
    }
}
