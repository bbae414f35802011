/*
 * Timer callback that only posts an UpdateRunnable to the scheduler's main-looper handler, so
 * queue and map changes happen on the main looper.
 */
package com.IXTENO.util.timestamp;

import java.util.TimerTask;

final class UpdateTask extends TimerTask {
    final TimestampScheduler scheduler;

    UpdateTask(TimestampScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        this.scheduler.mainHandler.post(new UpdateRunnable(this));
    }
}
