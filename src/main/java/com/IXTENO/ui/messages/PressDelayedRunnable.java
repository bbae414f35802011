/*
 * Runs 500 ms after a press on a new ephemeral picture. It goes ahead only if screenshotVisible is
 * still set, and then it makes that picture current. It clears the old progress bars, opens the
 * viewer or marks the picture viewed, restarts the screenshot watcher on the picture's id and
 * starts the shared countdown.
 */
package com.IXTENO.ui.messages;

import android.os.SystemClock;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.PictureTransfer;
import com.IXTENO.model.MessageView;
import com.IXTENO.ui.activities.EphemeralImageActivity;
import com.IXTENO.util.ScreenshotObserver;

final class PressDelayedRunnable implements Runnable {
    final EphemeralViewState state;
    final String ephemeralId;
    /**
     * Holds the screenshotShown flag passed to onPress.
     */
    final boolean fromPress;
    final PictureTransfer transfer;
    final MessageView metadata;

    PressDelayedRunnable(EphemeralViewState state, String id, boolean screenshot, PictureTransfer transfer, MessageView metaData) {
        this.state = state;
        this.ephemeralId = id;
        this.fromPress = screenshot;
        this.transfer = transfer;
        this.metadata = metaData;
    }

    @Override
    public final void run() {
        // The check runs at execution time, not at press time.
        if (this.state.screenshotVisible.getValue()) {

            BbmLog.logGestureEvent("Ephemeral message pressed, ephemeralMetadataId " + this.ephemeralId, EphemeralViewState.class);

            this.state.pictureVisible.set(true);
            this.state.screenshotVisible.set(false);
            // Bars of the previous picture stop being updated; bindMessage registers the new
            // picture's bar.
            this.state.progressBars.clear();
            this.state.ephemeralId.set(this.ephemeralId);
            this.state.screenshotShown = this.fromPress;
            // With the flag set, no viewer opens; the picture is marked viewed and the image cache
            // is reset at once.
            if (!this.fromPress) {
                EphemeralImageActivity.startViewer(this.state.context, this.transfer, this.metadata);
            } else {
                Alaska.getMessageModel().markEphemeralViewed(this.ephemeralId);
                EphemeralImageActivity.resetCache();
            }

            // Restart the watcher for this message
            ScreenshotObserver fileWatcher = this.state.fileWatcher;
            // A pending stop means CountdownRunnable closed an earlier picture; the watcher is
            // stopped here before it is restarted.
            if (fileWatcher.pending) {
                fileWatcher.stopWatching();
                fileWatcher.pending = false;
            }
            fileWatcher.path = this.ephemeralId;
            fileWatcher.startWatching();

            this.state.countdown.startTime = SystemClock.elapsedRealtime();
            // viewTime is in seconds; for example, 10 gives a 10000 ms countdown.
            this.state.countdown.durationMillis = (int) (this.metadata.viewTime * 1000);
            // If a countdown loop is already running, it picks up the new start time and duration
            // on its next pass, so only one loop is started.
            if (!this.state.countdown.running) {
                this.state.countdown.run();
            }
        }
    }
}
