/*
 * Hides the picture screen's controls by calling setControlsVisible with false;
 * HideStatusTimerTask posts it to the UI thread.
 */
package com.IXTENO.ui.activities;

final class HideStatusRunnable implements Runnable {

    HideStatusRunnable(HideStatusTimerTask owner) {
        task = owner;
    }

    @Override
    public final void run() {
        GroupPictureCommentsActivity.setControlsVisible(task.activity, false);
    }

    final HideStatusTimerTask task;
}
