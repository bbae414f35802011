package com.IXTENO.ui.activities;

import com.IXTENO.call.CallUiListener;

/**
 * Key exchange updates are held back during a call with the chat's contact; when the call ends
 * the protected hint is brought up to date.
 */
final class CallStateListener implements CallUiListener {
    final ConversationActivity activity;

    CallStateListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallCleared() {
        ConversationActivity.refreshKeyExchange(activity);
    }

    @Override
    public void onRatingRequested(boolean requestDetails) {
    }

    @Override
    public void onCallConnected() {
    }

    @Override
    public void onCallAudioStarted() {
    }

    @Override
    public void onCallDialing() {
    }
}
