/*
 * Keeps the in-call mute and speaker buttons and the proximity control in step with CallManager
 * each time evaluate runs, showing each setting as the button's activated state.
 */
package com.IXTENO.ui.voice.activities;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.call.CallManager;

final class CallControlsUpdater extends ObservableMonitor {
    final InCallActivity activity;

    CallControlsUpdater(InCallActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    public final void evaluate() {
        CallManager manager = CallManager.getInstance(activity);
        boolean muted = manager.isMuted();
        activity.muteButton.setActivated(muted);
        boolean speakerOn = manager.isSpeakerOn();
        activity.speakerButton.setActivated(speakerOn);
        // The proximity control only applies while the earpiece is in use.
        if (manager.isSpeakerOn() || manager.bluetoothOn.getValue().booleanValue()) {
            // proximityController is null when InCallActivity found neither a wake lock nor a
            // sensor, so both branches check it first.
            if (activity.proximityController != null) {
                activity.proximityController.stop();
            }
        } else if (activity.proximityController != null) {
            activity.proximityController.start();
        }
    }
}
