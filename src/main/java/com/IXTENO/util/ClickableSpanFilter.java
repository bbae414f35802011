/*
 * Linkify match filter that rejects any match overlapping a clickable span already in the text, so
 * existing links are not linked again.
 */
package com.IXTENO.util;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;

final class ClickableSpanFilter implements Linkify.MatchFilter {
    final ClickableSpan[] spans;
    final Spannable text;

    ClickableSpanFilter(ClickableSpan[] spans, Spannable text) {
        this.spans = spans;
        this.text = text;
    }

    @Override
    public final boolean acceptMatch(CharSequence s, int start, int end) {
        for (ClickableSpan span : spans) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            // Half-open ranges overlap when each starts before the other ends: a span at 5..10
            // rejects a match at 8..12 but accepts one at 10..14.
            if (start < spanEnd && end > spanStart) {
                return false;
            }
        }
        return true;
    }
}
