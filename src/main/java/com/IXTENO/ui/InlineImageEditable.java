/*
 * A SpannableStringBuilder that logs each replace and then asks the owning edit text to apply its
 * inline image spans to this buffer again.
 */
package com.IXTENO.ui;

import android.text.SpannableStringBuilder;

import com.IXTENO.BbmLog;

final class InlineImageEditable extends SpannableStringBuilder {
    final InlineImageEditText editText;

    public InlineImageEditable(InlineImageEditText editText, CharSequence source) {
        super(source);

        this.editText = editText;
    }

    @Override
    public final SpannableStringBuilder replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
        BbmLog.logVerbose("LE::replace %d %d %s %d %d", start, end, tb, tbstart, tbend);
        super.replace(start, end, tb, tbstart, tbend);
        // This runs after super.replace, so the spans are computed on the text as it stands after
        // the edit, not before it.
        editText.setInlineImageSpans(this);
        return this;
    }
}
