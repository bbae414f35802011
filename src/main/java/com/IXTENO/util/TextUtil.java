package com.IXTENO.util;

/**
 * Tidies text that arrives from outside the message input, such as a quick reply spoken on a
 * wearable, before it is sent as a message.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * The text without the white space around it.
     */
    public static String cleanText(String text) {
        return text.trim();
    }
}
