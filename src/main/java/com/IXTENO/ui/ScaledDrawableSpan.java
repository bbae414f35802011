/*
 * Image span whose drawable is scaled to a given line height with its aspect ratio kept, and which
 * skips drawing next to a U+FEFF character.
 */
package com.IXTENO.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class ScaledDrawableSpan extends DynamicDrawableSpan {
    private final Drawable drawable;

    public ScaledDrawableSpan(Drawable drawable, float lineHeight) {
        super(0);
        this.drawable = drawable;
        // Width scales by the same factor as height: a 40 by 20 drawable at line height 30 gets
        // bounds 0, 0, 60, 30.
        this.drawable.setBounds(0, 0, (int) ((lineHeight / this.drawable.getIntrinsicHeight()) * this.drawable.getIntrinsicWidth()), (int)lineHeight);
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    // Skips drawing where the span touches a zero-width no-break space marker
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Both the first character of the span and the one after it are checked; a span starting
        // at the last character of the text is not drawn, because start + 1 must lie inside the
        // text.
        if (text.charAt(start) != '\uFEFF' && start + 1 < text.length() && text.charAt(start + 1) != '\uFEFF') {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }

    }
}
