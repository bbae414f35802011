package com.IXTENO.util;

import java.text.NumberFormat;
import java.util.List;
import java.util.regex.Pattern;

public final class StringUtil {

    //--------------------------------------------------------------------------
    // Private Members

    private static final Pattern NEWLINES = Pattern.compile("[\r\t\n]+");

    //--------------------------------------------------------------------------
    // Static Methods

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    public static String toStringOrEmpty(Object object) {
        return object != null ? object.toString() : "";
    }

    /**
     * @param s String to test.
     * @return true if s == null or all characters of s test as whitespace via String.trim().
     */
    public static boolean isBlank(String s) {
        // null and whitespace-only strings both count as blank.
        final String trimmed = s != null ? s.trim() : "";
        return ObjectEquality.areEqual(trimmed, "");
    }

    public static String stripNewlines(String message) {
        // A run such as "\r\n\t" becomes a single space; tabs are replaced too.
        return NEWLINES.matcher(message).replaceAll(" ");
    }

    /**
     * @param strings List of strings.
     * @param delimeter Delimeter.
     * @return Given strings list concatenated using the given delimeter.
     */
    public static String join(List<String> strings, String delimeter) {

        // null in, null out. An empty list gives "".
        if (strings == null) {
            return null;
        }

        final StringBuilder stringBuilder = new StringBuilder();
        String separator = "";
        for (String string : strings) {
            stringBuilder.append(separator).append(string);
            separator = delimeter;
        }

        return stringBuilder.toString();
    }

    public static String normalizeEmoticon(String smiley) {
        smiley = (smiley != null) ? smiley : "";
        // Only these two exact strings are mapped. Anything else, including null turned into "",
        // is returned as is.
        if (smiley.equals("\u263A")) {
            smiley = ":)";
        } else if (smiley.equals("\ud83d\ude1e")) {
            smiley = ":(";
        }
        return smiley;
    }

    // Formats a numeric string; returns the input unchanged if it is not a number.
    public static String formatNumber(String number, NumberFormat formatter) {
        String formattedNumber = number;
        if(number != null && formatter != null) {
            try {
                // Only whole numbers within long range are formatted. "12.5" or "abc" come back
                // unchanged, and null input returns null.
                formattedNumber = formatter.format(Long.parseLong(number));
            } catch(NumberFormatException e) {
                // keep the unformatted input
            }
        }

        return formattedNumber;
    }
}
