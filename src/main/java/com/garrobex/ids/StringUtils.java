package com.garrobex.ids;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text and byte conversions of the ID service: strings are UTF-8, binary values travel as Base64
 * without line breaks.
 */
final class StringUtils {
    private StringUtils() {
    }

    static byte[] toBytes(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    static byte[] toUtf8Bytes(String value) {
        return toBytes(value);
    }

    static String toBase64String(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    static byte[] fromBase64(String value) {
        return Base64.decode(value, Base64.DEFAULT);
    }

    static String encode(byte[] data) {
        return toBase64String(data);
    }

    static byte[] decode(String value) {
        return fromBase64(value);
    }

    /**
     * The parts with the separator between them.
     */
    static String join(String[] parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
