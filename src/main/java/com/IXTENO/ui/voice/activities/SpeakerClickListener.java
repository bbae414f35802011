/*
 * Flips speakerphone on the shared CallManager when the in-call speaker button is clicked.
 */
package com.IXTENO.ui.voice.activities;

import android.view.View;

import com.IXTENO.call.CallManager;

final class SpeakerClickListener implements View.OnClickListener {
    final InCallActivity activity;

    SpeakerClickListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CallManager callManager = CallManager.getInstance(this.activity);
        // Sets the opposite of the current speaker state, so each click flips it.
        callManager.setSpeakerphone(!callManager.isSpeakerOn());
    }
}
