/*
 * Wraps another clickable span and forwards a tap to it only when the LinkifyTextView has no span
 * click flagged; otherwise the flag is cleared and the tap is dropped. Links draw without an
 * underline.
 */
package com.IXTENO.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class ClickableSpanWrapper extends ClickableSpan {
    final LinkifyTextView view;
    private final ClickableSpan wrappedSpan;

    ClickableSpanWrapper(LinkifyTextView view, ClickableSpan wrappedSpan) {
        this.view = view;
        this.wrappedSpan = wrappedSpan;
    }

    @Override
    public final void onClick(View widget) {
        if (!view.spanClicked) {
            wrappedSpan.onClick(widget);
        } else {
            LinkifyTextView.clearSpanClicked(view);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
