/*
 * Converts between strings and UTF-8 bytes, turning the checked encoding exception into an
 * unchecked one.
 */
package com.IXTENO.util.crypto;

import java.io.UnsupportedEncodingException;

final class Utf8Codec {

    static byte[] toUtf8Bytes(String source) {
        try {
            return source.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Decodes only the first len bytes of the array.
     */
    static String fromUtf8Bytes(byte[] sourceBytes, int len) {
        try {
            return new String(sourceBytes, 0, len, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

}
