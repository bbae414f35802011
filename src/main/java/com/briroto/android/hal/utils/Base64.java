package com.briroto.android.hal.utils;

/**
 * Base64 encoding of bytes.
 */
public class Base64
{
    /**
     * The bytes in standard Base64, on one line. options is kept for callers; 0 is the only value.
     */
    public static String encodeBytes(byte[] source, int options)
    {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
