package com.IXTENO.ui.activities;

// scrolling runnable
final class PinScrollRunnable implements Runnable {
    final InvitePinTextWatcher watcher;

    PinScrollRunnable(InvitePinTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        // 130 is View.FOCUS_DOWN, scrolling to the bottom where the suggestion sits.
        this.watcher.activity.scrollView.fullScroll(130);
    }
}
