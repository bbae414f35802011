/*
 * Formats timestamps by passing each one to the shared TimestampScheduler with one of four
 * TimestampFormatter styles, and works out calendar values in GMT. The four format methods differ
 * only in the formatter they pass. The calendar helpers set or read fields on a local or GMT
 * calendar and return an instant, a Date or a day number.
 */
package com.IXTENO.util;

import android.content.Context;

import com.IXTENO.util.timestamp.TimestampFormatter;
import com.IXTENO.util.timestamp.TimestampScheduler;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class DateTimeUtil
{
    public static String formatRelativeTime(final Context context, final long timestamp) {
        final TimestampFormatter hourly = TimestampFormatter.getHourly();
        return TimestampScheduler.getInstance().getFormattedTime(context, timestamp, hourly);
    }
    
    public static String formatShortDate(final Context context, final long timestamp) {
        return TimestampScheduler.getInstance().getFormattedTime(context, timestamp, TimestampFormatter.getRecentDay());
    }
    
    public static String formatTimeOfDay(final Context context, final long timestamp) {
        return TimestampScheduler.getInstance().getFormattedTime(context, timestamp, TimestampFormatter.getDefault());
    }
    
    public static String formatDetailedTime(final Context context, final long timestamp) {
        return TimestampScheduler.getInstance().getFormattedTime(context, timestamp, TimestampFormatter.getDetailed());
    }
    
    public static long getTodayMidnightGmtMillis() {
        final Calendar instance = Calendar.getInstance();
        final Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        // The local calendar supplies today's date, which is then taken as a GMT date at 00:00:00;
        // for example, a device at UTC+9 on its 5th gets GMT midnight of the 5th, nine hours after
        // its own local midnight.
        calendar.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return calendar.getTimeInMillis();
    }
    
    /**
     * Sets the hour, and the day of month when dayOfMonth > 0, on a copy of time; other fields keep
     * their values.
     */
    public static Date withHourOfDay(final Date time, final boolean inGmt, final int hourOfDay, final int dayOfMonth) {
        final Calendar instance = Calendar.getInstance();
        instance.setTime(time);
        if (inGmt) {
            // Changing the zone keeps the instant, so hourOfDay and dayOfMonth then apply as GMT
            // fields.
            instance.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        instance.set(Calendar.HOUR_OF_DAY, hourOfDay);
        if (dayOfMonth > 0) {
            instance.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }
        return instance.getTime();
    }
    
    public static int getGmtDayOfMonth(final Date date) {
        final TimeZone timeZone = TimeZone.getTimeZone("GMT");
        final GregorianCalendar calendar = new GregorianCalendar(timeZone);
        // Reading the field in a GMT calendar gives the UTC date, which can differ by one from the
        // local day near midnight.
        calendar.setTimeInMillis(date.getTime());
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
