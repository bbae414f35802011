/*
 * After each edit of the invite message, restarts the activity's pin state listener, but only
 * while that listener is marked active. The other two text callbacks do nothing.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

// listener for invite message text change
final class InviteTextWatcher implements TextWatcher {
    final InviteActivity activity;

    InviteTextWatcher(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.activity.pinStateListener.active) {
            this.activity.pinStateListener.start();
        }
    }
}
