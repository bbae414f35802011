package com.IXTENO.ui.activities;

import android.view.View;

// runnable to hide overlays on UI thread
final class HideOverlayRunnable implements Runnable {
    final HideOverlayTask task;

    HideOverlayRunnable(HideOverlayTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // INVISIBLE is the same state the toggle listener uses to hide.
        this.task.activity.footerActionBar.setVisibility(View.INVISIBLE);
        this.task.activity.dropShadow.setVisibility(View.INVISIBLE);
    }
}
