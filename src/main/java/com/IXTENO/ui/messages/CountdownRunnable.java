/*
 * Drives the countdown of an open ephemeral picture by reposting itself on the shared handler. On
 * each pass it updates the viewer and every registered progress bar. Once the time runs out, it
 * closes the viewer, schedules the screenshot watcher to stop and resets the shared state.
 */
package com.IXTENO.ui.messages;

import android.os.SystemClock;
import android.widget.ProgressBar;

import com.IXTENO.ui.activities.EphemeralImageActivity;
import com.IXTENO.util.ScreenshotObserver;

public final class CountdownRunnable implements Runnable {
    final EphemeralViewState state;
    /**
     * elapsedRealtime at the moment PressDelayedRunnable started the countdown.
     */
    long startTime;
    int durationMillis;
    /**
     * Lets PressDelayedRunnable avoid starting a second loop while one is running.
     */
    boolean running;

    CountdownRunnable(EphemeralViewState state) {
        this.state = state;
    }

    /**
     * With a duration of -1, the next run computes a negative remaining time whatever startTime
     * is, so it takes the expiry branch.
     */
    public static int resetDuration(CountdownRunnable countdown) {
        countdown.durationMillis = -1;
        return -1;
    }

    @Override
    public final void run() {
        // For example, with startTime 10000, duration 5000 and the clock at 12000, remaining is
        // 3000, and each bar gets max 5000 and progress 3000. When the clock passes 15000,
        // remaining turns negative and the countdown ends.
        long remainingTimeMillis = this.startTime + this.durationMillis - SystemClock.elapsedRealtime();
        if (remainingTimeMillis >= 0) {
            int remaining = (int) remainingTimeMillis;
            int duration = this.durationMillis;
            if (!this.state.screenshotShown) {
                EphemeralImageActivity.updateCountdown(this.state.context, remaining, duration);
            }
            for (ProgressBar bar : this.state.progressBars) {
                bar.setMax(duration);
                bar.setProgress(remaining);
            }
            this.running = true;
            // Reposting with no delay runs the next update on a later handler turn, until the time
            // runs out.
            this.state.handler.post(this);
        } else {
            EphemeralImageActivity.stopViewer(this.state.context);
            EphemeralImageActivity.resetCache();
            ScreenshotObserver fileWatcher = this.state.fileWatcher;
            // The watcher stops 3 seconds after the viewer closes. pending lets
            // PressDelayedRunnable stop it early.
            fileWatcher.handler.postDelayed(fileWatcher.stopTask, 3000L);
            fileWatcher.pending = true;
            this.state.pictureVisible.set(false);
            this.state.ephemeralId.set("");
            this.running = false;
        }
    }
}
