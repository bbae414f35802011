/*
 * Orders clickable spans by their start offset within one Spannable, earliest first.
 */
package com.IXTENO.ui;

import android.text.Spannable;
import android.text.style.ClickableSpan;

import java.util.Comparator;

final class SpanStartComparator implements Comparator {
    final LinkifyTextView view;
    final Spannable spannable;

    SpanStartComparator(LinkifyTextView view, Spannable spannable) {
        this.view = view;
        this.spannable = spannable;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        ClickableSpan a = (ClickableSpan) lhs;
        ClickableSpan b = (ClickableSpan) rhs;

        // Example: starts of 4 and 10 give -6, so the span at 4 comes first. A span not attached
        // to the text reports -1 and sorts ahead of all others.
        return spannable.getSpanStart(a) - spannable.getSpanStart(b);
    }
}
