/*
 * Routes panel events to the audio player activity: a reset finishes it, and a timebomb value of 0
 * toggles its playback.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class AudioPlayerCallback extends PanelCallbacks {
    private final AudioPlayerActivity activity;

    AudioPlayerCallback(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
        activity.finish();
    }

    @Override
    public final void onTimebombChanged(int timebomb) {
        // Any timebomb value other than 0 is ignored.
        switch (timebomb) {
            default: {
                break;
            }
            case 0: {
                AudioPlayerActivity.togglePlayback(activity);
            }
        }
    }
}
