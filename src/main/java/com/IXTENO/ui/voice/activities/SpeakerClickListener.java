package com.IXTENO.ui.voice.activities;

import android.view.View;

import com.IXTENO.call.CallManager;

/**
 * Flips the speakerphone. The button state and the proximity control follow through
 * CallControlsUpdater.
 */
final class SpeakerClickListener implements View.OnClickListener {
    final InCallActivity activity;

    SpeakerClickListener(InCallActivity paramInCallActivity) {
        this.activity = paramInCallActivity;
    }

    @Override
    public final void onClick(View paramView) {
        CallManager localCallManager = CallManager.getInstance(this.activity);
        localCallManager.setSpeakerphone(!localCallManager.isSpeakerOn());
    }
}
