/*
 * Runs one posted animation step for a ListItemFrame and jumps straight to the finished state
 * while the host is paused.
 */
package com.IXTENO.ui;

final class FrameRunnable implements Runnable {
    final ListItemFrame frame;

    FrameRunnable(ListItemFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        // Cleared first so that advanceAnimation can post the next frame.
        frame.frameScheduled = false;

        // shortcut, set to final animation location and complete.
        if (frame.host.paused) {
            frame.setProgress(1);
            ListItemFrame.getViewTag(frame.currentView).itemId = -1;
        } else {
            frame.advanceAnimation();
        }
    }
}
