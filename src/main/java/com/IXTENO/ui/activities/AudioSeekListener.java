/*
 * Turns a progress fraction from a seek bar into a position in the activity's media player,
 * updating the progress bar and then seeking.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.AudioProgressCallback;

final class AudioSeekListener implements AudioProgressCallback {
    final AudioPlayerActivity activity;

    AudioSeekListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(float progress) {
        // With no player yet, the seek is ignored.
        if (this.activity.mediaPlayer != null) {
            // Progress is a fraction of the duration: duration 200000 and progress 0.25 give
            // 50000.
            int seekTo = (int) (this.activity.mediaPlayer.getDuration() * progress);
            this.activity.progressBar.setCurrentTime(seekTo);
            this.activity.mediaPlayer.seekTo(seekTo);
        }
    }
}
