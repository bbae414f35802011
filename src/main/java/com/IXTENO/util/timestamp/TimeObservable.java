/*
 * Holds one timestamp's current text for TimestampScheduler and tracks when that text goes stale.
 * Each refresh formats the time. If the text can change, refresh sets an absolute expiry and adds
 * the observable to the scheduler's priority queue, which compareTo orders by earliest expiry.
 */
package com.IXTENO.util.timestamp;

import android.content.Context;

import com.IXTENO.util.ObservableValue;

final class TimeObservable implements Comparable {
    final ObservableValue<Boolean> expired = new ObservableValue(false);
    private final TimestampScheduler scheduler;
    final long timestampSeconds;
    TimestampFormatter formatter;
    String formatted;
    long expiryMillis;

    public TimeObservable(Context appContext, long timestampSeconds, TimestampFormatter formatter, TimestampScheduler scheduler) {
        this.timestampSeconds = timestampSeconds;
        this.formatter = formatter;
        this.scheduler = scheduler;
        this.refresh(appContext);
    }

    @Override
    public final int compareTo(Object o) {
        TimeObservable other = (TimeObservable)o;
        return this.expiryMillis < other.expiryMillis?-1:(this.expiryMillis > other.expiryMillis?1:0);
    }

    public final void refresh(Context appContext) {
        long now = System.currentTimeMillis();
        FormattedTime nowFormatted = this.formatter.format(appContext, this.timestampSeconds * 1000L, now);
        this.formatted = nowFormatted.text;
        // Fallback results report -1, so their observable is never queued, never expired, and
        // keeps its text until getFormattedTime finds it differs.
        if(nowFormatted.nextChangeMillis != -1L) {
            // nextChangeMillis is relative, so it is anchored to the same now that was used for
            // formatting.
            this.expiryMillis = nowFormatted.nextChangeMillis + now;
            this.scheduler.updateQueue.add(this);
            this.scheduler.scheduleNext();
        }

    }
}
