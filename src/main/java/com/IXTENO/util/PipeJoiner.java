/*
 * Joins three strings with '|', e.g. "a","b","c" gives "a|b|c"; a null first argument throws.
 */
package com.IXTENO.util;

/**
 * Joins three strings, separated by '|'.
 */
public final class PipeJoiner {

    public static String join(final String arg1, final String arg2, final String arg3) {
        return new StringBuffer(arg1).append('|').append(arg2).append('|').append(arg3).toString();
    }
}
