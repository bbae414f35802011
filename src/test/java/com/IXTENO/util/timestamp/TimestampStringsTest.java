/*
 * Checks the texts that MinutesFormatter and CountdownFormatter build from the app's string
 * resources. Each call passes the application context, 0 as the second argument and a difference
 * in milliseconds as the third.
 */
package com.IXTENO.util.timestamp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Timestamps read their texts from the string resources, with the minutes and hours as the
 * strings' arguments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimestampStringsTest {

    @Test
    public void pastAndCountdownTextsCarryTheirNumbers() {
        Context context = RuntimeEnvironment.getApplication();
        MinutesFormatter minutes = new MinutesFormatter();
        // 30 000 ms is under a minute and gives a text with no number. 60 000 ms gives the
        // singular form and 300 000 ms gives 5.
        assertEquals("Just now", minutes.format(context, 0L, 30_000L));
        assertEquals("1 minute ago", minutes.format(context, 0L, 60_000L));
        assertEquals("5 minutes ago", minutes.format(context, 0L, 5 * 60_000L));

        // A negative diff is a time still ahead.
        CountdownFormatter countdown = new CountdownFormatter();
        // -90 minutes splits into 1 h and 30 min. A positive difference of one second counts as
        // already past.
        assertEquals("1 h 30 min", countdown.format(context, 0L, -90 * 60_000L));
        assertEquals("Expired", countdown.format(context, 0L, 1000L));
    }

    @Test
    public void countdownUnderAMinuteSaysSo() {
        Context context = RuntimeEnvironment.getApplication();
        // -30 000 ms lies ahead but is under a minute, so a fixed text replaces the hour and
        // minute form.
        assertEquals("Ends in less than a minute", new CountdownFormatter().format(context, 0L, -30_000L));
    }
}
