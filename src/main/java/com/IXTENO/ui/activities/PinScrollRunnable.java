package com.IXTENO.ui.activities;

import android.view.View;

// scrolling runnable
final class PinScrollRunnable implements Runnable {
    final InvitePinTextWatcher watcher;

    PinScrollRunnable(InvitePinTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        // Scrolls to the bottom where the suggestion sits.
        this.watcher.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
