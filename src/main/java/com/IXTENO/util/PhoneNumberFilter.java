/*
 * Linkify match filter for phone numbers: it rejects matches overlapping an existing clickable
 * span, then accepts only matches containing 7 to 13 digits.
 */
package com.IXTENO.util;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;

final class PhoneNumberFilter implements Linkify.MatchFilter {
    final ClickableSpan[] spans;
    final Spannable text;

    PhoneNumberFilter(ClickableSpan[] spans, Spannable text) {
        this.spans = spans;
        this.text = text;
    }

    @Override
    public final boolean acceptMatch(CharSequence s, int start, int end) {
        for (ClickableSpan span : spans) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (start < spanEnd && end > spanStart) {
                return false;
            }
        }
        // Only digits count and separators are ignored: "555-1234" has 7 digits and passes,
        // "12-345" has 5 and fails, and 14 or more digits also fail.
        int characters = 0;
        for (int i = start; i < end; i++) {
            if (Character.isDigit(s.charAt(i))) {
                characters++;
            }
        }
        return characters >= 7 && characters <= 13;
    }
}
