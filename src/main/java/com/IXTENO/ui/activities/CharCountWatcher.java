/*
 * Keeps the channel post editor's submit button and character counter in step with the message
 * text. Only onTextChanged acts, and it reads the activity's edit text directly rather than the
 * passed sequence.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.IXTENO.R;
import com.IXTENO.util.StringUtil;

/**
 * Monitor character count and update the text view showing the number of
 * characters in the channel post
 */
final class CharCountWatcher implements TextWatcher {
    final AddChannelPostActivity activity;

    CharCountWatcher(final AddChannelPostActivity addChannelPostActivity) {
        this.activity = addChannelPostActivity;
    }

    /** {@inheritDoc} */
    @Override
    public final void afterTextChanged(final Editable s) {
    }

    /** {@inheritDoc} */
    @Override
    public final void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
    }

    /** {@inheritDoc} */
    @Override
    public final void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {

        // submitting is true only when the text is not blank, and the positive button is then
        // enabled only if no image is still loading, so "   " leaves it disabled.
        this.activity.submitting = !StringUtil
                .isBlank(this.activity.messageEditText.getText().toString());
        this.activity.headerActionBar
                .setPositiveButtonEnabled(this.activity.submitting
                        && !this.activity.imageLoading);

        final String text = this.activity.messageEditText.getText().toString();
        // The counter shows the raw length with whitespace included, so "hi " displays 3.
        final int length = text.length();
        if (length >= 0) {
            this.activity.messageCountView
                    .setText(String.format(this.activity.getResources()
                            .getString(R.string.channel_post_count), length));
        }
    }
}
