/*
 * Mirrors the message field into searchQuery on every text change. The text is read from
 * messageField, not from the callback's argument. BroadcastSendButtonTask checks the length of
 * searchQuery when deciding whether to enable sending.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class BroadcastRecipientTextWatcher implements TextWatcher {

    final BroadcastActivity activity;

    BroadcastRecipientTextWatcher(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.searchQuery.set(activity.messageField.getText().toString());
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

}
