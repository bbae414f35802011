/*
 * Stand-in for com.garrobex.enhance.Logger, the log of the maker's contact enhancement library,
 * which is not in this tree: the messages go to the Android log under the tag "Enhance", with
 * String.format arguments where given.
 */
package com.garrobex.enhance;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Enhance";

    private Logger() {
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }
}
