/*
 * Formats the given time with DateUtilsCompat.formatDateRange and one fixed flag value, and
 * ignores the diff argument.
 */
package com.IXTENO.util.timestamp;

import android.content.Context;

import com.IXTENO.util.DateUtilsCompat;

final class ClockFormatter implements TimeFormatter {
    ClockFormatter() {
    }

    @Override
    public final String format(Context appContext, long time, long diff) {
        return DateUtilsCompat.formatDateRange(appContext, time, 257);
    }
}
