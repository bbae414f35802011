package com.IXTENO.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.util.LinkifyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LinkifyTextView extends InlineImageTextView {
    /**
     * Shared by all instances; each view keeps its own listener in clickListener.
     */
    private static final OnClickListener clickDispatcher = new LinkClickListener();

    public boolean spanClicked;

    OnClickListener clickListener;

    OnClickListener nonActiveClickListener;

    // Give the helper classes access to the inherited conversions and the click state
    static Spannable callSuperCreateHtmlSpannable(LinkifyTextView view, CharSequence text) {
        // These bridges reach the parent conversions. The overrides here are final and route
        // through linkify, so helpers calling them would recurse.
        return view.superCreateHtmlSpannable(text);
    }

    static Spannable callSuperCreateSpannable(LinkifyTextView view, CharSequence text) {
        return view.superCreateSpannable(text);
    }

    /**
     * Always returns false while resetting the flag.
     */
    static boolean clearSpanClicked(LinkifyTextView view) {
        view.spanClicked = false;
        return false;
    }

    public LinkifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Needed for ClickableSpans in the text to receive touches.
        setMovementMethod(LinkMovementMethod.getInstance());
        setLinkTextColor(getResources().getColor(R.color.blue_link));
    }

    @Override
    protected final Spannable buildHtmlSpannable(CharSequence text) {
        return linkify(text, new LinkifyAdapter(this));
    }

    @Override
    protected final Spannable buildSpannable(CharSequence text) {
        return linkify(text, new LinkifySpanProvider(this));
    }

    private Spannable linkify(final CharSequence text, final SpannableLinkifier linkifier) {
        // A1 - Analyze all spans in the string
        Spannable spannable = LinkifyUtil.linkify(getContext(), text);
        List<ClickableSpan> spans = Arrays.asList(spannable.getSpans(0, spannable.length(), ClickableSpan.class));

        // B - Sort the spans
        Collections.sort(spans, new SpanStartComparator(this, spannable));

        // C1 - create template string with parameters for the span texts
        StringBuilder stringBuilder = new StringBuilder(text);
        List<String> replacedTexts = new ArrayList<String>();
        int spanTextNumber = 0;
        int diff = 0;
        // Spans go in start order because diff only counts replacements to the left. Example: a
        // span at 4..14 becomes "#1$s", so diff = 4 - 10 = -6, and a later span at 20..25 is
        // replaced at 14..19.
        for (ClickableSpan span : spans) {
            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);

            // C2 save original text for later inclusion & replace text in template string
            replacedTexts.add(stringBuilder.substring(spanStart + diff, spanEnd + diff));
            spanTextNumber++;
            stringBuilder.replace(spanStart + diff, spanEnd + diff, "#" + spanTextNumber + "$s");

            // C3 update difference between index pointing to the array 'spans' and pointing to 'stringBuilder'
            diff += ("#" + spanTextNumber + "$s").length() - (spanEnd - spanStart);
        }

        // D1 - convert the template string
        SpannableStringBuilder linkifiedText = new SpannableStringBuilder(linkifier.linkify(stringBuilder.toString()));

        // end of the previously restored span
        int index = 0;
        for (int i = 1; i <= spanTextNumber; i++) {
            // The placeholder is the number plus 3 characters for "#" and "$s", so "#12$s" is 5
            // long. "#1$s" is not part of "#11$s", so the searches don't collide.
            int spanStart = linkifiedText.toString().indexOf("#" + i + "$s");

            // Part of the text was lost during conversion
            if (spanStart == -1) {
                BbmLog.logDebugMessage("InlineImageUtil insertHtmlAndInlineImages Html.fromHtml loses part of text", stringBuilder, text);
                // Later spans stay unattached, and the trailing wrapper below starts after the
                // last restored span.
                break;
            }

            // D3 - put the original span text back
            linkifiedText.replace(spanStart, spanStart + Integer.toString(i).length() + 3, replacedTexts.get(i - 1));

            // F - re-attach the clickable span
            ClickableSpan clickableSpan = spans.get(i - 1);
            int spanEnd = spanStart + replacedTexts.get(i - 1).length();
            int spanFlags = spannable.getSpanFlags(clickableSpan);
            linkifiedText.setSpan(new ClickableSpanWrapper(this, clickableSpan), spanStart, spanEnd, spanFlags);

            // G - Add bold style
            linkifiedText.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, spanFlags);

            // H - wrap the text between the spans and keep its normal color
            if (spanStart - index > 0) {
                // Gaps between links get a LinkSpan and the current text color rather than the
                // link color.
                linkifiedText.setSpan(new LinkSpan(this, (byte) 0), index, spanStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                linkifiedText.setSpan(new ForegroundColorSpan(getCurrentTextColor()), index, spanStart,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            index = spanEnd;
        }

        // same for the text after the last span
        if (linkifiedText.length() - index > 0) {
            // Only applied when any text follows the last span.
            linkifiedText.setSpan(new LinkSpan(this, (byte) 0), index, linkifiedText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            linkifiedText.setSpan(new ForegroundColorSpan(getCurrentTextColor()), index, linkifiedText.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return linkifiedText;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Null is passed straight through, leaving clickListener as it was.
        if (l != null) {
            super.setOnClickListener(clickDispatcher);
            clickListener = l;

        } else
            super.setOnClickListener(l);
    }

    public void setOnNonActiveTextClickListener(OnClickListener l) {
        nonActiveClickListener = l;
    }

    public void setSpanClicked(boolean spanClicked) {
        this.spanClicked = spanClicked;
    }

    private Spannable superCreateHtmlSpannable(CharSequence text) {
        return super.buildHtmlSpannable(text);
    }

    private Spannable superCreateSpannable(CharSequence text) {
        return super.buildSpannable(text);
    }
}
