/*
 * Maps a time's age to text through an ordered list of TimeBucket ranges, with DateFormatter as
 * the fallback beyond the last range. Static factories build each preset once and cache it. The
 * TimeFormatter instances are also created lazily and shared between presets. format picks the
 * first bucket whose threshold exceeds the age, runs that bucket's formatter, and works out the
 * time to the next step boundary, which TimeObservable turns into an expiry.
 */
package com.IXTENO.util.timestamp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class TimestampFormatter {
    /**
     * Preset caches are filled on first call and then reused. Keeping one instance per preset
     * matters because ObservableKey matches formatters by identity.
     */
    private static TimestampFormatter defaultFormatter = null;
    private static TimestampFormatter hourlyFormatter = null;
    private static TimestampFormatter spareFormatter = null;
    private static TimestampFormatter expiryFormatter = null;
    private static TimestampFormatter recentDayFormatter = null;
    private static TimestampFormatter weekFormatter = null;
    /**
     * Lazily created TimeFormatter instances, shared by every preset that uses them.
     */
    protected static TimeFormatter minutesFormatter = null;
    protected static TimeFormatter countdownFormatter = null;
    protected static TimeFormatter clockFormatter = null;
    protected static TimeFormatter yesterdayFormatter = null;
    protected static TimeFormatter todayFormatter = null;
    protected static TimeFormatter dateFormatter = null;
    protected static TimeFormatter dateTimeFormatter = null;
    private static TimeFormatter getDateTimeFormatter() {
        if(TimestampFormatter.dateTimeFormatter == null) {
            TimestampFormatter.dateTimeFormatter = new DateTimeFormatter();
        }

        return TimestampFormatter.dateTimeFormatter;
    }

    private static TimeFormatter getClockFormatter() {
        if(clockFormatter == null) {
            clockFormatter = new ClockFormatter();
        }

        return clockFormatter;
    }

    private final List<TimeBucket> buckets;
    private final TimeFormatter fallbackFormatter;

    private TimestampFormatter(List<TimeBucket> buckets) {
        if(dateFormatter == null) {
            dateFormatter = new DateFormatter();
        }

        // Every preset falls back to the same DateFormatter for ages beyond its last bucket.
        this.fallbackFormatter = dateFormatter;
        this.buckets = buckets;
    }

    public static TimestampFormatter getDefault() {
        if(defaultFormatter == null) {
            List<TimeBucket> buckets = new ArrayList();
            if(minutesFormatter == null) {
                minutesFormatter = new MinutesFormatter();
            }

            TimeFormatter _minutesFormatter = minutesFormatter;
            // Under one hour, the text is minutes ago, refreshed each minute. From there back to
            // local midnight it is clock text, refreshed hourly. Up to seven days it is date and
            // time, refreshed daily. Anything older goes to the fallback.
            buckets.add(new TimeBucket(3600000L, 60000L, _minutesFormatter));
            TimeFormatter _clockFormatter = getClockFormatter();
            buckets.add(new TimeBucket(-99L, 3600000L, _clockFormatter));
            TimeFormatter dateTimeFormatter = getDateTimeFormatter();
            buckets.add(new TimeBucket(604800000L, 86400000L, dateTimeFormatter));
            TimestampFormatter.defaultFormatter = new TimestampFormatter(buckets);
        }

        return defaultFormatter;
    }

    public static TimestampFormatter getHourly() {
        if(hourlyFormatter == null) {
            List<TimeBucket> buckets = new ArrayList();
            TimeFormatter clockFormatter = getClockFormatter();
            // Future times and times since local midnight get clock text; anything before midnight
            // falls back to the date.
            buckets.add(new TimeBucket(-99L, 3600000L, clockFormatter));
            hourlyFormatter = new TimestampFormatter(buckets);
        }

        return hourlyFormatter;
    }

    public static TimestampFormatter getExpiry() {
        if(expiryFormatter == null) {
            List<TimeBucket> buckets = new ArrayList();
            if(todayFormatter == null) {
                todayFormatter = new TodayFormatter();
            }

            TimeFormatter _todayFormatter = todayFormatter;
            // TodayFormatter covers times since midnight and YesterdayFormatter covers back to the
            // previous midnight, both refreshed hourly; anything earlier gets the date.
            buckets.add(new TimeBucket(-99L, 3600000L, _todayFormatter));
            if(yesterdayFormatter == null) {
                yesterdayFormatter = new YesterdayFormatter();
            }

            TimeFormatter _yesterdayFormatter = yesterdayFormatter;
            buckets.add(new TimeBucket(-98L, 3600000L, _yesterdayFormatter));
            expiryFormatter = new TimestampFormatter(buckets);
        }

        return expiryFormatter;
    }

    public static TimestampFormatter getRecentDay() {
        if(recentDayFormatter == null) {
            List<TimeBucket> buckets = new ArrayList();
            TimeFormatter _clockFormatter = getClockFormatter();
            // Same as getDefault without the minutes bucket, so recent times show the clock at
            // once.
            buckets.add(new TimeBucket(-99L, 3600000L, _clockFormatter));
            TimeFormatter dateTimeFormatter = getDateTimeFormatter();
            buckets.add(new TimeBucket(604800000L, 86400000L, dateTimeFormatter));
            recentDayFormatter = new TimestampFormatter(buckets);
        }

        return recentDayFormatter;
    }

    /**
     * Times since today's midnight get the clock text; every older time gets date and time, never
     * the plain date.
     */
    public static TimestampFormatter getDetailed() {
        if(spareFormatter == null) {
            List<TimeBucket> buckets = new ArrayList();
            buckets.add(new TimeBucket(-99L, 3600000L, getClockFormatter()));
            // Long.MAX_VALUE takes every age from midnight onward, so the DateFormatter fallback
            // is reached only when diff equals Long.MAX_VALUE.
            buckets.add(new TimeBucket(Long.MAX_VALUE, 86400000L, getDateTimeFormatter()));
            spareFormatter = new TimestampFormatter(buckets);
        }

        return spareFormatter;
    }

    public static TimestampFormatter getWeek() {
        if(weekFormatter == null) {
            List<TimeBucket> buckets = new ArrayList();
            if(countdownFormatter == null) {
                countdownFormatter = new CountdownFormatter();
            }

            TimeFormatter _countdownFormatter = countdownFormatter;
            // A single countdown bucket, refreshed each minute, covers every age under seven days,
            // future times included; older times get the date.
            buckets.add(new TimeBucket(604800000L, 60000L, _countdownFormatter));
            weekFormatter = new TimestampFormatter(buckets);
        }

        return weekFormatter;
    }

    public final FormattedTime format(Context appContext, long time, long now) {
        FormattedTime formatted = new FormattedTime();
        // diff is now minus time, so a future time has a negative diff and lands in the first
        // bucket.
        long diff = now - time;

        int i;
        // The empty loop stops at the first bucket whose threshold is above diff, so buckets must
        // be listed with rising thresholds.
        for(i = 0; i < this.buckets.size() && diff >= buckets.get(i).getThresholdMillis(); ++i) ;

        if(i == this.buckets.size()) {
            // Beyond every bucket, nextChangeMillis stays -1 and no refresh is scheduled.
            formatted.text = this.fallbackFormatter.format(appContext, time, diff);
        } else {
            formatted.text = this.buckets.get(i).formatter.format(appContext, time, diff);
            // This takes the positive remainder of diff within the step, even when diff is
            // negative, so the next change comes at the next step boundary. With a step of 60000,
            // a diff of 90000 gives 30000, and a diff of -30000 also gives 30000.
            long offsetInStep = ((diff % this.buckets.get(i).stepMillis) + this.buckets.get(i).stepMillis) % this.buckets.get(i).stepMillis;
            formatted.nextChangeMillis = this.buckets.get(i).stepMillis - offsetInStep;
        }

        return formatted;
    }
}
