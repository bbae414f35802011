package com.IXTENO.util;

import android.content.Context;
import android.text.format.DateUtils;

public final class DateUtilsCompat extends DateUtils
{
    /**
     * n is both start and end, so a single instant is formatted.
     */
    public static String formatDateRange(final Context context, final long n, final int n2) {
        if (ToastUtil.useNativeDateRange()) {
            return DateUtils.formatDateRange(context, n, n, n2);
        }
        return DateRangeFormatter.formatDateRange(context, n, n, n2);
    }
    
    public static String formatDateRangeFull(final Context context, final long n, final long n2) {
        if (ToastUtil.useNativeDateRange()) {
            return DateUtils.formatDateRange(context, n, n2, 68097);
        }
        return DateRangeFormatter.formatDateRange(context, n, n2, 68097);
    }
    
    /**
     * Checks whether the instant exactly 86400000 ms (24 hours) later falls today.
     */
    public static boolean isTomorrow(final long n) {
        return DateUtils.isToday(86400000L + n);
    }
}
