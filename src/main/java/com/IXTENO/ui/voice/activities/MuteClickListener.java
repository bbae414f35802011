/*
 * Toggles mute on the shared CallManager when the in-call mute button is clicked;
 * CallControlsUpdater then shows the new state on the button.
 */
package com.IXTENO.ui.voice.activities;

import android.view.View;

import com.IXTENO.call.CallManager;

final class MuteClickListener implements View.OnClickListener {
    final InCallActivity activity;

    MuteClickListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CallManager.getInstance(activity).toggleMute();
    }
}
