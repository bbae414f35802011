/*
 * Stops the screenshot observer and clears its pending flag, doing nothing when no watch is
 * pending, so a second run has no effect.
 */
package com.IXTENO.util;

final class StopObservingTask implements Runnable
{
    final ScreenshotObserver observer;
    
    StopObservingTask(final ScreenshotObserver observer) {
        this.observer = observer;
    }
    
    @Override
    public final void run() {
        if (this.observer.pending) {
            this.observer.stopWatching();
            this.observer.pending = false;
        }
    }
}
