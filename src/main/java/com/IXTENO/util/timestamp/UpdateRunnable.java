/*
 * Runs on the main looper. It expires every queued observable whose expiry is at or before a
 * single reading of now, then aims the timer at the next one.
 */
package com.IXTENO.util.timestamp;

final class UpdateRunnable implements Runnable {
    final UpdateTask task;

    UpdateRunnable(UpdateTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        TimestampScheduler scheduler = this.task.scheduler;
        TimeObservable observableToExpire = scheduler.updateQueue.peek();

        for(long now = System.currentTimeMillis(); observableToExpire != null && observableToExpire.expiryMillis <= now; observableToExpire = scheduler.updateQueue.peek()) {
            scheduler.updateQueue.remove();
            ObservableKey key = new ObservableKey(observableToExpire);
            // Removing the cache entry makes the next getFormattedTime call build a fresh
            // observable for that timestamp.
            scheduler.observablesByKey.remove(key);
            observableToExpire.expired.set(true);
        }

        scheduler.scheduleNext();
    }
}
