/*
 * Sends date-range formatting either to the platform DateUtils or to DateRangeFormatter, choosing
 * on each call by ToastUtil.useNativeDateRange(), and adds a yesterday test.
 */
package com.IXTENO.util;

import android.content.Context;
import android.text.format.DateUtils;

public final class DateUtilsCompat extends DateUtils
{
    /**
     * time is both start and end, so a single instant is formatted.
     */
    public static String formatDateRange(final Context context, final long time, final int flags) {
        if (ToastUtil.useNativeDateRange()) {
            return DateUtils.formatDateRange(context, time, time, flags);
        }
        return DateRangeFormatter.formatDateRange(context, time, time, flags);
    }
    
    public static String formatDateRangeFull(final Context context, final long start, final long end) {
        if (ToastUtil.useNativeDateRange()) {
            // Both paths get the same flag value, so only the chosen formatter differs.
            return DateUtils.formatDateRange(context, start, end, 68097);
        }
        return DateRangeFormatter.formatDateRange(context, start, end, 68097);
    }
    
    public static boolean isYesterday(final long time) {
        // Adding one day moves yesterday's instants into today, so isToday then tells whether time
        // fell on the previous day.
        return DateUtils.isToday(DateUtils.DAY_IN_MILLIS + time);
    }
}
