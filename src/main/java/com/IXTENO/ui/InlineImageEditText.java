package com.IXTENO.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Printer;
import android.widget.EditText;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.inlineimage.InlineImageManager;

import java.util.StringTokenizer;

/**
 * EditText whose text gets inline image spans; the edit-mode preview skips that setup.
 */
public class InlineImageEditText extends EditText
{
    private final Printer printer = new EditTextLogPrinter(InlineImageEditText.this);
    private final AutoMonitor autoMonitor = new EditTextValidator(InlineImageEditText.this);

	String replacement;

	public InlineImageEditText(final Context context)
    {
        this(context, null);
    }

	public InlineImageEditText(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

	public InlineImageEditText(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs);
        // In the layout editor no editable factory, monitor or text watcher is installed.
        if (!isInEditMode()) {
            final InlineEditableFactory factory = new InlineEditableFactory(this);
            setEditableFactory(factory);
            autoMonitor.start();

            addTextChangedListener(new EmptyTextWatcher(InlineImageEditText.this));        }
    }
	
    /*
     * Replaces "mypin" tokens and updates the inline image spans
     */
	final void setInlineImageSpans(Editable text) {

        // Splits on spaces and locates each token in the string. A whole token equal to "mypin", in
        // any case, is replaced with replacement; that replace calls this method again for the
        // new text, so this pass ends there.
        final String snapshot = text.toString();
        StringTokenizer tk=new StringTokenizer(snapshot," ");
        int start=0, end;

        while ( tk.hasMoreTokens() )
        {
            String token=tk.nextToken();
            start = snapshot.indexOf(token, start);
            end = start + token.length();

            if ("mypin".equalsIgnoreCase(token)) {
                text.replace(start, end, replacement);
                break;
            }
            start = end;

        }

		// Old image spans are removed before reapplying, so they do not pile up across edits.
		InlineImageEditText.removeInlineImageSpans(text);
		InlineImageManager.getInstance(this.getContext()).applyInlineImages(text.toString(), this.getTextSize(), text);
    }

	private static void removeInlineImageSpans(final Editable editable)
	{
		// Remove all current image spans
		for (final ScaledDrawableSpan span : editable.getSpans(0, editable.length(), ScaledDrawableSpan.class))
		{
            editable.removeSpan(span);
        }
    }


}
