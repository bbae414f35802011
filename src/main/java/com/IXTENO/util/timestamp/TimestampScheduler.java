/*
 * Process-wide cache and timer for formatted timestamps. getFormattedTime returns cached text per
 * timestamp and formatter, creating or refreshing a TimeObservable as needed. Observables queue
 * themselves by expiry, and scheduleNext keeps a single Timer task aimed at the earliest one. When
 * that task fires, UpdateTask hands the work to the main looper, where UpdateRunnable expires the
 * entries that are due.
 */
package com.IXTENO.util.timestamp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.IXTENO.BbmLog;

import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.Timer;
import java.util.TimerTask;

public final class TimestampScheduler {
    private static TimestampScheduler instance = null;
    /**
     * Ordered by expiryMillis, so peek returns the soonest expiry.
     */
    final PriorityQueue<TimeObservable> updateQueue = new PriorityQueue();
    /**
     * An entry stays here until UpdateRunnable expires it.
     */
    final HashMap<ObservableKey, TimeObservable> observablesByKey = new HashMap();
    private final Timer timer = new Timer();
    private TimerTask pendingTask;
    /**
     * Bound to the main looper; UpdateTask posts through it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private TimestampScheduler() {
    }

    public static TimestampScheduler getInstance() {
        if(instance == null) {
            instance = new TimestampScheduler();
        }

        return instance;
    }

    public final String getFormattedTime(Context appContext, long timestampSeconds, TimestampFormatter formatter) {
        ObservableKey observableKey = new ObservableKey(timestampSeconds, formatter);
        TimeObservable timeObservable = this.observablesByKey.get(observableKey);
        String output;
        if(timeObservable == null) {
            timeObservable = new TimeObservable(appContext, timestampSeconds, formatter, this);
            // Stored under a key copied from the observable, which equals the lookup key by
            // seconds and formatter instance.
            this.observablesByKey.put(new ObservableKey(timeObservable), timeObservable);
        } else {
            if(timeObservable.expired.getValue()) {
                BbmLog.logErrorMessage("getFormattedTime called on expired TimeObservable: %s", new Object[]{timeObservable.formatted});
            }

            // Formats again with the current time and refreshes only if the text differs; a
            // refresh also queues the observable again with a new expiry.
            boolean mustUpdate = !timeObservable.formatted.equals(formatter.format(appContext, timestampSeconds * 1000L, System.currentTimeMillis()).text);
            if(mustUpdate) {
                timeObservable.formatter = formatter;
                timeObservable.refresh(appContext);
            }
        }

        if(timeObservable.expired.getValue()) {
            BbmLog.logErrorMessage("getFormattedTime called on expired TimeObservable: %s", new Object[]{timeObservable.formatted});
        }

        output = timeObservable.formatted;
        return output;
    }

    final void scheduleNext() {
        TimeObservable timeObservable = this.updateQueue.peek();
        if(timeObservable != null) {
            long now = System.currentTimeMillis();
            // An expiry already in the past gives a delay of 0, so the task runs at once.
            long timerDurationMillis = Math.max(0L, timeObservable.expiryMillis - now);
            // Cancelling the previous task keeps at most one pending timer task.
            if(this.pendingTask != null) {
                this.pendingTask.cancel();
            }

            this.pendingTask = new UpdateTask(this);
            this.timer.schedule(this.pendingTask, timerDurationMillis);
        }

    }
}
