package com.briroto.android.lib;

import android.util.Log;

/**
 * The library's logging. Levels run from 1 (verbose) to 6 (error); messages below the set level
 * are dropped. Signal handlers (CrashReporter) are off unless enabled.
 */
public class Debug
{
    private static final String TAG = "Briroto";

    public static void setLevel(int level)
    {
        _level = level;
    }

    public static void enableSignalHandlers(boolean enable)
    {
        _signalHandlers = enable;
    }

    public static boolean areSignalHandlersEnabled()
    {
        return _signalHandlers;
    }

    public static void log(int level, String message)
    {
        if (level >= _level)
        {
            Log.println(Math.max(Log.VERBOSE, Math.min(level + 1, Log.ASSERT)), TAG, String.valueOf(message));
        }
    }

    public static void ex(Throwable ex, boolean fatal)
    {
        Log.e(TAG, fatal ? "Fatal exception" : "Exception", ex);
    }

    public static void ex(String message, boolean fatal)
    {
        Log.e(TAG, (fatal ? "Fatal: " : "") + message);
    }

    /**
     * Logs a reported error with the path it is filed under.
     */
    public static void reportError(String message, String path, boolean fatal)
    {
        Log.e(TAG, "[" + path + "] " + (fatal ? "Fatal: " : "") + message);
    }

    /**
     * Logs the data of a request or response at verbose level.
     */
    public static void dumpPackets(String data)
    {
        log(1, data);
    }

    private static int _level = 3;
    private static boolean _signalHandlers = false;
}
