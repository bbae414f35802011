/*
 * Formats a time as a date and picks the flags by age: one value when diff is over 31536000000 ms
 * (365 days), another value otherwise.
 */
package com.IXTENO.util.timestamp;

import android.content.Context;

import com.IXTENO.util.DateUtilsCompat;

final class DateFormatter implements TimeFormatter {
    DateFormatter() {
    }

    @Override
    public final String format(Context appContext, long time, long diff) {
        int format = diff > 31536000000L?65556:65560;
        return DateUtilsCompat.formatDateRange(appContext, time, format);
    }
}
