/*
 * Measures text normally and retries with an edited copy only when measuring throws
 * IndexOutOfBoundsException. For spanned text it inserts a space before and after each span in
 * turn until a measure succeeds. It then tries taking those spaces back out one at a time, keeping
 * only the ones whose removal makes measuring fail again. When no spacing helps, or the text has
 * no spans, it measures the text as a plain string without styling. Every retry goes through
 * measureWithText, which replaces the displayed text before measuring it.
 */
package com.IXTENO.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpanFixTextView extends TextView {

    private final static String TAG = SpanFixTextView.class.getSimpleName();

    public SpanFixTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpanFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanFixTextView(Context context) {
        super(context);
    }

    @SuppressLint("WrongCall")
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException exception) {
            final CharSequence text = getText();
            if (text instanceof Spanned) {
                // Insert spaces around the spans one by one until the text can be measured.
                final SpannableStringBuilder modifiedText = new SpannableStringBuilder(text);
                System.currentTimeMillis();
                // hasMore is true only when spacing some leading run of the spans let the text
                // measure, and modifiedText then still holds those added spaces.
                PagedResult measureResult = findFittingSpans(modifiedText, widthMeasureSpec, heightMeasureSpec);

                // Now, take the spaces out again where the text still measures without them.
                 if (measureResult.hasMore) {
                	 removeExtraSpaces(widthMeasureSpec, heightMeasureSpec,
                             modifiedText, measureResult);
                 } else {
                 	 // No spacing helped, so the current text, which includes every space added
                 	 // above, is measured as a plain String without spans.
                 	 measureCurrentText(widthMeasureSpec, heightMeasureSpec);
                 }
            } else {
            	measureCurrentText(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * True when pos is negative (a span starting at index 0 has no character before it) or when
     * the character at pos is not a space.
     */
    private static boolean isNotSpaceAt(CharSequence text, int pos) {
        return pos < 0 || text.charAt(pos) != ' ';
    }

    /**
     * Works through the spans in getSpans order and never removes a space here, so the text
     * gathers spaces span by span until the first successful measure.
     */
    private PagedResult findFittingSpans(SpannableStringBuilder modifiedText, int widthMeasureSpec, int heightMeasureSpec) {
        final Object[] spans = modifiedText.getSpans(0, modifiedText.length(), Object.class);
        final List<Object> leadingSpaced = new ArrayList<Object>(spans.length);
        final List<Object> trailingSpaced = new ArrayList<Object>(spans.length);

        for (final Object span : spans) {
            // Positions are read fresh from the builder after every insert, because inserting a
            // space before a span shifts that span and everything after it by one.
            int spanStart = modifiedText.getSpanStart(span);
            if (isNotSpaceAt(modifiedText, spanStart - 1)) {
                modifiedText.insert(spanStart, " ");
                leadingSpaced.add(span);
            }
            int spanEnd = modifiedText.getSpanEnd(span);
            if (isNotSpaceAt(modifiedText, spanEnd)) {
                modifiedText.insert(spanEnd, " ");
                trailingSpaced.add(span);
            }
            try {
                measureWithText(modifiedText, widthMeasureSpec, heightMeasureSpec);
                // The two lists record which spans got a leading or trailing space, so the removal
                // pass only undoes spaces added here.
                return new PagedResult(true, leadingSpaced, trailingSpaced);
            } catch (IndexOutOfBoundsException exception) {
                // Still failing; go on with the next span.
            }
        }
        return new PagedResult(false, null, null);
    }

    @SuppressLint("WrongCall")
	private void measureWithText(CharSequence text, int widthMeasureSpec, int heightMeasureSpec) {
        setText(text);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Deletes added spaces one at a time and re-measures after each deletion; a deletion that
     * makes measuring throw is undone by putting the space back at the same index. Spans in
     * pendingItems are handled through the space just after their end, then spans in items through
     * the space just before their start.
     */
    @SuppressLint("WrongCall")
	private void removeExtraSpaces(int widthMeasureSpec, int heightMeasureSpec,
                                   SpannableStringBuilder modifiedText, PagedResult measureResult) {
        // Stays true unless the last attempt below measured successfully.
        boolean overflow = true;
        for (final Object span : measureResult.pendingItems) {
            final int end = modifiedText.getSpanEnd(span);
            modifiedText.delete(end, end + 1); // Delete the space we've added.
            try {
                measureWithText(modifiedText, widthMeasureSpec, heightMeasureSpec);
            } catch (IndexOutOfBoundsException exception) {
            	// Revert to space
            	modifiedText.insert(end, " ");
            }
        }
        
        for (final Object span : measureResult.items) {
            final int start = modifiedText.getSpanStart(span);
            modifiedText.delete(start - 1, start); // Delete the space we've added.
            try {
                measureWithText(modifiedText, widthMeasureSpec, heightMeasureSpec);
                overflow = false;
            } catch (IndexOutOfBoundsException exception) {
            	// Revert to space
            	modifiedText.insert(start-1, " ");
            	
                overflow = true;
            }
        }
        
        // When the last deletion failed and its space was put back, or items was empty, the final
        // text has not just been measured, so it is measured here.
        if (overflow) {
        	setText(modifiedText);
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Converting to String drops all spans, so only the characters are measured.
     */
    private void measureCurrentText(int widthMeasureSpec, int heightMeasureSpec) {
        final String currText = getText().toString();
        measureWithText(currText, widthMeasureSpec, heightMeasureSpec);
    }
}
