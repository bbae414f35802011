/*
 * Inserts the time, formatted by DateUtilsCompat with fixed flags, into the
 * timestamp_format_today_at resource through String.format; diff is unused.
 */
package com.IXTENO.util.timestamp;

import android.content.Context;

import com.IXTENO.R;
import com.IXTENO.util.DateUtilsCompat;

final class TodayFormatter implements TimeFormatter {
    TodayFormatter() {
    }

    @Override
    public final String format(Context appContext, long time, long diff) {
        return String.format(appContext.getString(R.string.timestamp_format_today_at), new Object[]{DateUtilsCompat.formatDateRange(appContext, time, 257)});
    }
}
