/*
 * Runs on the Timer's thread, so it does not touch views. It posts a runnable to the activity's
 * handler, which hides the footer bar and drop shadow.
 */
package com.IXTENO.ui.activities;

import java.util.TimerTask;

// task to hide overlays after timer expiration
final class HideOverlayTask extends TimerTask {
    final ImageViewerActivity activity;

    HideOverlayTask(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.handler.post(new HideOverlayRunnable(this));
    }
}
