package com.IXTENO.ui.activities;

// runnable to hide overlays on UI thread
final class HideOverlayRunnable implements Runnable {
    final HideOverlayTask task;

    HideOverlayRunnable(HideOverlayTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // 4 is View.INVISIBLE, the same state the toggle listener uses to hide.
        this.task.activity.footerActionBar.setVisibility(4);
        this.task.activity.dropShadow.setVisibility(4);
    }
}
