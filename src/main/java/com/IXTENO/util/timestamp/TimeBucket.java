/*
 * One range in TimestampFormatter's lookup, holding an age threshold, the refresh step used inside
 * that range, and the formatter for it. A threshold is either fixed milliseconds or one of the
 * sentinels -99 and -98, which are resolved against local midnight each time they are read.
 */
package com.IXTENO.util.timestamp;

import java.util.Calendar;

public final class TimeBucket implements Comparable {
    private long threshold;
    public long stepMillis;
    public TimeFormatter formatter;
    /**
     * Shared by every bucket; the starting value 0 forces a recompute on first use.
     */
    private static long cachedMidnight = 0L;

    public TimeBucket(long thresholdMillis, long stepMillis, TimeFormatter formatter) {
        this.threshold = thresholdMillis;
        this.stepMillis = stepMillis;
        this.formatter = formatter;
    }

    /**
     * Compares thresholds as resolved right now, so sentinel buckets are ordered by the current
     * time of day.
     */
    @Override
    public final int compareTo(Object another) {
        TimeBucket otherBucket = (TimeBucket)another;
        long thisThreshold = this.getThresholdMillis();
        long otherThreshold = otherBucket.getThresholdMillis();
        return thisThreshold < otherThreshold?-1:(thisThreshold > otherThreshold?1:0);
    }

    public final long getThresholdMillis() {
        if(this.threshold != -99L && this.threshold != -98L) {
            return this.threshold;
        } else {
            long now = System.currentTimeMillis();
            long millisSinceMidnight = now - cachedMidnight;
            // Midnight is recomputed only once more than a day has passed since the cached value.
            // For example, at 10:30 the sentinel -99 gives 37800000 ms, and -98 adds 86400000 for
            // a total of 124200000.
            if(millisSinceMidnight > 86400000L) {
                Calendar c = Calendar.getInstance();
                now = c.getTimeInMillis();
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                cachedMidnight = c.getTimeInMillis();
                millisSinceMidnight = now - cachedMidnight;
            }

            return millisSinceMidnight + (this.threshold == -98L?86400000L:0L);
        }
    }
}
