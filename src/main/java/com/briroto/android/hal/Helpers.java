package com.briroto.android.hal;

import android.content.Context;

import com.briroto.android.core.GArray;
import com.briroto.android.lib.Debug;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;

/**
 * String and value helpers of the library. The substring helpers clamp their indices to the
 * string, so they never throw; a null string gives null.
 */
public class Helpers
{
    /**
     * Strings the library uses as keys; returned as given.
     */
    public static String staticString(String value)
    {
        return value;
    }

    public static String emptyString()
    {
        return "";
    }

    /**
     * The object itself. Callers hand out "this" through it wherever a listener or owner is
     * registered.
     */
    public static <T> T wrapThis(T object)
    {
        return object;
    }

    public static boolean isEmpty(String value)
    {
        return (null == value) || (0 == value.length());
    }

    /**
     * The string, or "" for null.
     */
    public static String safeStr(String value)
    {
        return (null == value) ? "" : value;
    }

    /**
     * The array, or an empty one for null, so that a for-each loop can walk it.
     */
    public static <T> Iterable<T> emptyIfNull(GArray<T> array)
    {
        return (null == array) ? Collections.<T>emptyList() : array;
    }

    /**
     * The characters from start to the end.
     */
    public static String substr(String value, int start)
    {
        return (null == value) ? null : substrend(value, start, value.length());
    }

    /**
     * The characters from start up to (not including) end.
     */
    public static String substrend(String value, int start, int end)
    {
        if (null == value)
        {
            return null;
        }
        int length = value.length();
        start = Math.max(0, Math.min(start, length));
        end = Math.max(start, Math.min(end, length));
        return value.substring(start, end);
    }

    /**
     * count characters from start.
     */
    public static String substrlen(String value, int start, int count)
    {
        return substrend(value, start, start + count);
    }

    /**
     * The parts of the string between the separators; empty parts are kept.
     */
    public static GVector<String> split(String value, String separator)
    {
        GVector<String> parts = new GVector<String>();
        if (null == value)
        {
            return parts;
        }
        int start = 0;
        int index;
        while (!isEmpty(separator) && (index = value.indexOf(separator, start)) >= 0)
        {
            parts.addElement(value.substring(start, index));
            start = index + separator.length();
        }
        parts.addElement(value.substring(start));
        return parts;
    }

    /**
     * The leading integer of the string (after blanks), or 0 when there is none.
     */
    public static long toLong(String value)
    {
        if (null == value)
        {
            return 0;
        }
        String text = value.trim();
        int end = 0;
        if (end < text.length() && (text.charAt(end) == '-' || text.charAt(end) == '+'))
        {
            end++;
        }
        while (end < text.length() && Character.isDigit(text.charAt(end)))
        {
            end++;
        }
        try
        {
            return Long.parseLong(text.substring(0, end));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * The number in the string, or NaN when it is not one.
     */
    public static double toDouble(String value)
    {
        try
        {
            return Double.parseDouble(value.trim());
        }
        catch (RuntimeException e)
        {
            return Double.NaN;
        }
    }

    public static String urlEncode(String value)
    {
        try
        {
            return (null == value) ? "" : URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return value;
        }
    }

    public static String urlDecode(String value)
    {
        try
        {
            return (null == value) ? null : URLDecoder.decode(value, "UTF-8");
        }
        catch (RuntimeException | UnsupportedEncodingException e)
        {
            return value;
        }
    }

    /**
     * Escapes the string for use inside a JSON string literal (without the quotes).
     */
    public static String jsonEncode(String value)
    {
        if (null == value)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 8);
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                default:
                    if (c < 0x20)
                    {
                        sb.append(String.format("\\u%04x", (int)c));
                    }
                    else
                    {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Makes the string usable as a file name: letters and digits stay, every other character
     * becomes '_'.
     */
    public static String filenameEncode(String value)
    {
        StringBuilder sb = new StringBuilder(safeStr(value).length());
        for (char c : safeStr(value).toCharArray())
        {
            sb.append(Character.isLetterOrDigit(c) ? c : '_');
        }
        return sb.toString();
    }

    /**
     * A duration as "H:MM:SS", or "M:SS" under an hour; with roundUp a started second counts
     * as a whole one.
     */
    public static String formatDuration(Context context, long millis, boolean roundUp)
    {
        long seconds = Math.max(0, roundUp ? (millis + 999) / 1000 : millis / 1000);
        long hours = seconds / 3600;
        long minutes = (seconds / 60) % 60;
        seconds %= 60;
        return (hours > 0)
            ? String.format("%d:%02d:%02d", hours, minutes, seconds)
            : String.format("%d:%02d", minutes, seconds);
    }

    /**
     * Logs an exception through Debug.
     */
    public static void ex(Throwable ex, boolean fatal)
    {
        Debug.ex(ex, fatal);
    }

    /**
     * Logs a message through Debug at the level (1 verbose ... 5 error).
     */
    public static void log(int level, String message)
    {
        Debug.log(level, message);
    }

    /**
     * True when both are null or equal.
     */
    public static boolean safeEquals(String a, String b)
    {
        return (null == a) ? (null == b) : a.equals(b);
    }

    public static String toString(long value)
    {
        return Long.toString(value);
    }
}
