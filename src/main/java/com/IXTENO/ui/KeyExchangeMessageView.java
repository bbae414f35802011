/*
 * Shows an HTML message in one of three layouts by switching which of its four child views are
 * visible: a body with a resend button for the initiator, a body with an enter button for the
 * receiver, or a body alone as a status. hideAll collapses every child. The children are bound in
 * onFinishInflate, so the setters work only after inflation.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.IXTENO.R;

public class KeyExchangeMessageView extends MessageView {
    protected LinkifyTextView messageBody;
    protected Button enterButton;
    protected Button resendButton;
    protected View bodyDivider;

    public KeyExchangeMessageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Uses the same message_body id that the base class binds to bodyText, so both fields
        // point at one view; this cast to LinkifyTextView gives access to setHtmlText.
        messageBody = (LinkifyTextView) findViewById(R.id.message_body);
        enterButton = (Button) findViewById(R.id.enter_button);
        resendButton = (Button) findViewById(R.id.resend_button);
        bodyDivider = findViewById(R.id.message_body_divider);
    }

    /**
     * Shows the body and divider and hides the enter button; the resend button is VISIBLE only
     * when the flag is true and GONE otherwise, so it takes no space.
     */
    public void setKeyExchangeInitiator(final String message, final boolean resendButtonVisible) {
        messageBody.setVisibility(VISIBLE);
        messageBody.setHtmlText(message);
        enterButton.setVisibility(GONE);
        resendButton.setVisibility(resendButtonVisible ? VISIBLE : GONE);
        bodyDivider.setVisibility(VISIBLE);
    }

    /**
     * The enter button is shown and resend is hidden, which is the reverse of the initiator
     * layout.
     */
    public void setKeyExchangeReceiver(final String message) {
        messageBody.setVisibility(VISIBLE);
        messageBody.setHtmlText(message);
        enterButton.setVisibility(VISIBLE);
        resendButton.setVisibility(GONE);
        bodyDivider.setVisibility(VISIBLE);
    }

    public void setKeyExchangeStatus(final String message) {
        messageBody.setVisibility(VISIBLE);
        messageBody.setHtmlText(message);
        enterButton.setVisibility(GONE);
        resendButton.setVisibility(GONE);
        bodyDivider.setVisibility(VISIBLE);
    }

    /**
     * GONE removes all four views from layout; a later set* call shows them again. Before
     * onFinishInflate the fields are null and this throws NullPointerException.
     */
    public final void hideAll() {
        messageBody.setVisibility(GONE);
        enterButton.setVisibility(GONE);
        resendButton.setVisibility(GONE);
        bodyDivider.setVisibility(GONE);
    }
}
