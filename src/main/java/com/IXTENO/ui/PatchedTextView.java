/*
 * Wraps two SpanFixTextView methods so that an IndexOutOfBoundsException from setting gravity or
 * text is absorbed, and the text is re-set as a plain String, which drops any spans.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;

public class PatchedTextView extends SpanFixTextView {

    public PatchedTextView(final Context context) {
        super(context);
    }

    public PatchedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PatchedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setGravity(final int gravity) {
        try {
            super.setGravity(gravity);
        } catch (final IndexOutOfBoundsException e) {
            // setText(CharSequence) goes through the setText(CharSequence, BufferType) override
            // below, so this retry is itself guarded.
            setText(getText().toString());
            super.setGravity(gravity);
        }
    }

    /**
     * Falls back to the plain string when setting the formatted text throws an
     * {@link java.lang.IndexOutOfBoundsException}.
     */
    @Override
    public void setText(final CharSequence text, final BufferType type) {
        try {
            super.setText(text, type);
        } catch (final IndexOutOfBoundsException e) {
            // If the plain-text retry also throws, that exception is not caught.
            super.setText(text.toString());
        }
    }
}
