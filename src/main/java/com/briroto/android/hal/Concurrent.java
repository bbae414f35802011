package com.briroto.android.hal;

/**
 * Time and background rules of the platform.
 */
public class Concurrent
{
    /**
     * The device's time in milliseconds.
     */
    public static long getTime()
    {
        return System.currentTimeMillis();
    }

    /**
     * How the library posts while the app is in the background: 0 not at all, 1 when locations
     * come in, 2 on its timer as in the foreground. Android stops an app's timers in the
     * background, so posts follow the locations (1).
     */
    public static int getBackgroundMode()
    {
        return 1;
    }
}
