/*
 * Builds the edit text's Editable objects. The InlineImageManager first turns the source into a
 * spannable at the view's text size, and the result is then wrapped in InlineImageEditable so that
 * later edits keep their spans.
 */
package com.IXTENO.ui;

import android.text.Editable;

import com.IXTENO.util.inlineimage.InlineImageManager;

final class InlineEditableFactory extends Editable.Factory {
    final InlineImageEditText editText;

    InlineEditableFactory(InlineImageEditText editText1) {
        editText = editText1;
    }

    @Override
    public final Editable newEditable(CharSequence source) {
        final InlineImageManager manager = InlineImageManager.getInstance(editText.getContext());
        return new InlineImageEditable(editText, manager.buildSpannable(source, editText.getTextSize()));
    }
}
