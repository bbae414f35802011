package com.IXTENO.ui.voice.activities;

import android.view.View;

import com.IXTENO.call.CallManager;

/**
 * Toggles mute in CallManager. CallControlsUpdater updates the button's activated state.
 */
final class MuteClickListener implements View.OnClickListener {
    final InCallActivity activity;

    MuteClickListener(InCallActivity paramInCallActivity) {
        this.activity = paramInCallActivity;
    }

    @Override
    public final void onClick(View paramView) {
        CallManager.getInstance(activity).toggleMute();
    }
}
