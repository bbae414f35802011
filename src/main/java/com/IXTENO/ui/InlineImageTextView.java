/*
 * Text view that turns plain or HTML text into a Spannable with inline images from
 * InlineImageManager, sized to the current text size. The CharSequence overloads cache the last
 * text and skip rebuilding when it repeats. The SpannableString overloads always rebuild and leave
 * that cache alone.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import com.IXTENO.util.inlineimage.InlineImageManager;

public class InlineImageTextView extends PatchedTextView
{
    /**
     * Holds the last text turned into a spannable by a CharSequence overload. setText and
     * setHtmlText share it, so text passed first as HTML and then as plain text is not rebuilt.
     */
    private String lastText = "";
    private Spannable spannable = null;

    public InlineImageTextView(final Context context)
    {
        super(context);
    }

    public InlineImageTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setText(SpannableString string, BufferType type) {
        // A null string re-applies the spannable built by the previous call.
        if (string != null) {
            spannable = string;
            spannable = buildSpannable(spannable);
        }
        super.setText(spannable, type);
    }

    @Override
    public void setText(final CharSequence text, final BufferType type)
    {
        // In edit mode nothing is rebuilt, and the previously built spannable is set.
        if (null != text && !text.equals(lastText) && !isInEditMode() )
        {
            spannable = buildSpannable(text);
            lastText = text.toString();
        }
        super.setText(spannable, type);
    }

    public void setHtmlText(final CharSequence text) {
        if (null != text && !text.equals(lastText))
        {
            spannable = buildHtmlSpannable(text);
            lastText = text.toString();
        }
        super.setText(spannable, BufferType.NORMAL);
    }

    public void setHtmlText(SpannableString string, BufferType type) {
        if (string != null) {
            spannable = string;
            spannable = buildHtmlSpannable(spannable);
        }
        super.setText(spannable, type);
    }

    public void setHtmlText(final CharSequence text, final BufferType type)
    {
        if (null != text && !text.equals(lastText))
        {
            spannable = buildHtmlSpannable(text);
            lastText = text.toString();
        }
        super.setText(spannable, type);
    }

    /**
     * The text size is read when the text is set, so the manager receives the size in effect at
     * that moment.
     */
    protected Spannable buildSpannable(final CharSequence text)
    {
        return InlineImageManager.getInstance(getContext()).buildSpannable(text, getTextSize());
    }

    protected Spannable buildHtmlSpannable(final CharSequence text)
    {
        InlineImageManager manager = InlineImageManager.getInstance(getContext());
        float textSize = getTextSize();

        String htmlString = text.toString();
        // HTML markup is parsed first. The result is copied into a SpannableStringBuilder, which
        // the manager then processes like plain text.
        Spanned html = Html.fromHtml(htmlString);
        SpannableStringBuilder builder = new SpannableStringBuilder(html);

        return manager.buildSpannable(builder, textSize);
    }
}
