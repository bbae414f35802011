package com.IXTENO.ui.voice.activities;

import com.IXTENO.call.CallUiListener;

/**
 * Closes the incoming call screen when the call is cleared while it rings. CallStateChecker turns
 * it off once the call has left the incoming state, after which it does nothing.
 */
final class CallUiStateListener implements CallUiListener {

    final IncomingCallActivity activity;
    private boolean enabled = true;

    CallUiStateListener(IncomingCallActivity act) {
        activity = act;
    }

    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void onCallCleared() {
        if (enabled) {
            activity.stopRinging();
            activity.finish();
        }
    }

    @Override
    public final void onRatingRequested(boolean requestDetails) {
    }

    @Override
    public final void onCallConnected() {
    }

    @Override
    public final void onCallAudioStarted() {
    }

    @Override
    public final void onCallDialing() {
    }
}
