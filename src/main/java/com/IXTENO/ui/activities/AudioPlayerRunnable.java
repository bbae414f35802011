/*
 * Runnable that asks the given audio player activity to refresh its progress each time it runs.
 */
package com.IXTENO.ui.activities;

final class AudioPlayerRunnable implements Runnable {

    AudioPlayerRunnable(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateProgress();
    }

    final AudioPlayerActivity activity;
}
