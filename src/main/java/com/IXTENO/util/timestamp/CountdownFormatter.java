/*
 * Turns a time that is still ahead into countdown text. The result is "expired", "less than a
 * minute", or hours and minutes, each taken from string resources.
 */
package com.IXTENO.util.timestamp;

import android.content.Context;

import com.IXTENO.R;

final class CountdownFormatter implements TimeFormatter {
    CountdownFormatter() {
    }

    @Override
    public final String format(Context appContext, long time, long diff) {
        String output;
        // -diff is the time left, rounded up to whole minutes: 90000 ms gives 2, and a zero or
        // negative time left gives 0 or below.
        int totalMinutes = (int)((-diff + 60000L - 1L) / 60000L);
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        if(totalMinutes <= 0) {
            output = appContext.getString(R.string.briroto_expired);
        } else if (-diff < 60000L) {
            output = appContext.getString(R.string.briroto_expires_in_less_than_a_minute);
        } else  {
            output = appContext.getString(R.string.briroto_duration_hourminutes, new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes)});
        }
        return output;
    }
}
