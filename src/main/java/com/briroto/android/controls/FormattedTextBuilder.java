/*
 * Builds styled text in one SpannableStringBuilder: beginBold marks the current length, and
 * endBold makes everything appended since then bold and clears the mark.
 */
package com.briroto.android.controls;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * Builds styled text: the text appended between beginBold() and endBold() is bold.
 */
class FormattedTextBuilder
{
    public FormattedTextBuilder append(String text)
    {
        _builder.append(text);
        return this;
    }

    public FormattedTextBuilder beginBold()
    {
        _boldStart = _builder.length();
        return this;
    }

    public FormattedTextBuilder endBold()
    {
        // With no open beginBold, the mark is -1 and nothing happens.
        if (_boldStart >= 0)
        {
            _builder.setSpan(new StyleSpan(Typeface.BOLD), _boldStart, _builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            _boldStart = -1;
        }
        return this;
    }

    public Spanned toSpanned()
    {
        // Returns the builder itself, so later appends show in this result.
        return _builder;
    }

    private final SpannableStringBuilder _builder = new SpannableStringBuilder();
    private int _boldStart = -1;
}
