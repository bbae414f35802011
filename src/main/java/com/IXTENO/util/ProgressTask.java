/*
 * Background task that polls a VoiceNotePlayer's playback position about every 100 ms until
 * cancelled and publishes it to the player's progress field. Positions within 250 ms of the given
 * duration are reported as the full duration, e.g. 4,800 of 5,000 ms is shown as 5,000.
 */
package com.IXTENO.util;

import android.os.AsyncTask;

import com.IXTENO.BbmLog;

final class ProgressTask
        extends AsyncTask<Void, Integer, Void> {
    final int duration;
    final VoiceNotePlayer player;

    ProgressTask(VoiceNotePlayer player, int duration) {
        this.player = player;
        this.duration = duration;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return runProgressUpdates();
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        // AsyncTask runs onProgressUpdate on the main thread, so progress observers are notified
        // there.
        this.player.progress.set(values[0]);
    }

    private Void runProgressUpdates() {
        try {
            while (!isCancelled()) {
                int currentPosition = this.player.getCurrentPosition();
                // Report the full duration once playback is within 250 ms of the end
                if (this.duration - currentPosition < 250) {
                    publishProgress(new Integer[]{this.duration});
                } else {
                    publishProgress(new Integer[]{currentPosition});
                }
                // The sleep sets the update rate; cancel(true) interrupts it, and the loop then
                // ends through the catch below.
                Thread.sleep(100L);
            }
        } catch (InterruptedException ex) {
            BbmLog.logErrorMessage("Error getting voice note runProgressUpdateTask: " + ex.toString(), new Object[0]);
        }
        return null;
    }
}
