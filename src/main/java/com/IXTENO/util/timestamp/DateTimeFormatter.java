/*
 * Joins two DateUtilsCompat.formatDateRange results for the same time with a space between them;
 * each call uses its own flags, and diff is unused.
 */
package com.IXTENO.util.timestamp;

import android.content.Context;

import com.IXTENO.util.DateUtilsCompat;

final class DateTimeFormatter implements TimeFormatter {
    DateTimeFormatter() {
    }

    @Override
    public final String format(Context appContext, long time, long diff) {
        return DateUtilsCompat.formatDateRange(appContext, time, 32770) + " " + DateUtilsCompat.formatDateRange(appContext, time, 257);
    }
}
