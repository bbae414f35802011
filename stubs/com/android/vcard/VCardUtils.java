// Stand-in for AOSP's vCard library (com.android.vcard, not served).
package com.android.vcard;

public class VCardUtils {
    private VCardUtils() {
    }

    /** "GIF", "PNG" or "JPEG" from the image's first bytes, else null. */
    public static String guessImageType(byte[] input) {
        if (input == null) {
            return null;
        }
        if (input.length >= 3 && input[0] == 'G' && input[1] == 'I' && input[2] == 'F') {
            return "GIF";
        }
        if (input.length >= 4 && input[0] == (byte) 0x89 && input[1] == 'P' && input[2] == 'N' && input[3] == 'G') {
            return "PNG";
        }
        if (input.length >= 2 && input[0] == (byte) 0xff && input[1] == (byte) 0xd8) {
            return "JPEG";
        }
        return null;
    }
}
