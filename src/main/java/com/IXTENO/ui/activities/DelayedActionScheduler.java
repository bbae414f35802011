/*
 * Coalesces repeated requests into one delayed typing notification for a URI. schedule posts the
 * action only when none is pending, and the action clears pending when it runs. reset drops any
 * queued action and clears both pending and lastRunTime.
 */
package com.IXTENO.ui.activities;

import android.os.Handler;

import com.IXTENO.Alaska;
import com.IXTENO.ServiceComponents;

public final class DelayedActionScheduler {
    final int delayType;
    final ServiceComponents eventBus;
    final Runnable action;
    final Handler handler;
    long lastRunTime;
    boolean pending;
    final String uri;

    public DelayedActionScheduler(String uri, int delayType) {
        this.eventBus = Alaska.getModels();
        // A Handler built with no arguments binds to the creating thread's Looper, so the
        // scheduled action runs on that thread.
        this.handler = new Handler();
        this.pending = false;
        this.lastRunTime = -1L;
        this.action = new ScheduledActionRunnable(this);
        this.delayType = delayType;
        this.uri = uri;
    }

    public final void schedule() {
        // While a run is pending, further calls do nothing: calls at 0 s and 2 s with type 0 give
        // a single run at 5 s.
        if (!this.pending) {
            this.pending = true;
            // Type 0 waits 5 seconds, any other type 10 seconds
            long delay = this.delayType == 0 ? 5000L : 10000L;
            this.handler.postDelayed(this.action, delay);
        }
    }

    public final void reset() {
        this.handler.removeCallbacks(this.action);
        this.pending = false;
        this.lastRunTime = -1L;
    }

    public final void cancel() {
        if (this.pending) {
            this.handler.removeCallbacks(this.action);
        }
    }
}
