/*
 * Result of TimestampFormatter.format: the text, plus the milliseconds until that text changes,
 * where -1 means it never does.
 */
package com.IXTENO.util.timestamp;

public final class FormattedTime {
    String text = "";
    long nextChangeMillis = -1L;
}
