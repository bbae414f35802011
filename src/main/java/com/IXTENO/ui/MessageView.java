/*
 * Binds sender, date and body text views once inflation completes and sets their text. clearTexts
 * blanks all three, but only after inflation; the other setters have no such guard.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.util.DateTimeUtil;

public class MessageView extends RelativeLayout {
    protected TextView senderText;
    protected TextView dateText;
    protected TextView bodyText;

    /**
     * Becomes true in onFinishInflate; clearTexts checks it so that it is harmless before the
     * views exist.
     */
    private boolean inflated = false;

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        senderText = (TextView) findViewById(R.id.message_sender);
        dateText = (TextView) findViewById(R.id.message_date);
        // Subclasses may bind message_body again under a more specific type; both fields then
        // point at the same view.
        bodyText = (TextView) findViewById(R.id.message_body);
        inflated = true;
    }

    public void setSenderText(final String sender) {
        senderText.setText(sender);
    }

    public void setDateText(final long date) {
        // date is passed unchanged to DateTimeUtil.formatShortDate together with the context.
        dateText.setText(DateTimeUtil.formatShortDate(getContext(), date));
    }

    public void setBodyText(final String body) {
        bodyText.setText(body);
    }

    /**
     * Before inflation this does nothing, whereas the set* methods would throw
     * NullPointerException.
     */
    public void clearTexts() {
        if (inflated) {
            senderText.setText("");
            dateText.setText("");
            bodyText.setText("");
        }
    }
}
