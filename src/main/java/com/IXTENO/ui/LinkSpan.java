/*
 * Clickable span for LinkifyTextView. A tap calls the view's nonActiveClickListener when one is
 * set, unless a span click is already flagged, in which case only the flag is cleared.
 */
package com.IXTENO.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class LinkSpan extends ClickableSpan {
    final LinkifyTextView view;

    private LinkSpan(LinkifyTextView view) {
        this.view = view;
    }

    LinkSpan(LinkifyTextView view, byte b) {
        this(view);
    }

    @Override
    public final void onClick(View widget) {
        if (!view.spanClicked) {
            if (view.nonActiveClickListener != null) {
                view.nonActiveClickListener.onClick(widget);
            }
        } else {
            LinkifyTextView.clearSpanClicked(view);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The base class sets the link colour and an underline, and only the underline is turned
        // off here.
        ds.setUnderlineText(false);
    }
}
