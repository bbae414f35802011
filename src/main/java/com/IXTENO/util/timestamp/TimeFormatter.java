/*
 * Contract for one text style; it receives a context, the time in ms, and now minus that time.
 */
package com.IXTENO.util.timestamp;

import android.content.Context;

public interface TimeFormatter {
    String format(Context context, long time, long diff);
}
