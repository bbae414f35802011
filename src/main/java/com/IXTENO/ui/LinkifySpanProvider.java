/*
 * Adapts SpannableLinkifier to LinkifyTextView's plain spannable creation by calling its static
 * helper with the held view and the text.
 */
package com.IXTENO.ui;

import android.text.Spannable;

final class LinkifySpanProvider implements SpannableLinkifier {
    final LinkifyTextView view;

    LinkifySpanProvider(LinkifyTextView view) {
        this.view = view;
    }

    @Override
    public final Spannable linkify(CharSequence text) {
        return LinkifyTextView.callSuperCreateSpannable(view, text);
    }
}
