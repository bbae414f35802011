/*
 * Copies the recipient input field into searchText after each edit; the other two callbacks do
 * nothing. BroadcastSuggestionVisibilityTask reads searchText and keeps the suggestion list hidden
 * whenever it is empty.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.IXTENO.BbmLog;

/**
 * TextWatcher to look for text changes
 */
final class BroadcastSearchTextWatcher implements TextWatcher {

    final BroadcastActivity activity;

    BroadcastSearchTextWatcher(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        BbmLog.logGestureEvent("afterTextChanged", BroadcastActivity.class);
        activity.searchText.set(activity.inputField.getText().toString());
    }

}
