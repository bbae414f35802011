/*
 * Renders the elapsed time as whole minutes ago, with diff truncated to minutes. Zero or less,
 * exactly one, and more each get their own string, so 119999 ms counts as one minute.
 */
package com.IXTENO.util.timestamp;

import android.content.Context;

import com.IXTENO.R;

final class MinutesFormatter implements TimeFormatter {
    MinutesFormatter() {
    }

    @Override
    public final String format(Context appContext, long time, long diff) {
        int minutes = (int)(diff / 60000L);
        return minutes <= 0?appContext.getString(R.string.timestamp_format_just_now):(minutes == 1?appContext.getString(R.string.timestamp_format_one_minute_ago):appContext.getString(R.string.timestamp_format_minutes_ago, new Object[]{Integer.valueOf(minutes)}));
    }
}
