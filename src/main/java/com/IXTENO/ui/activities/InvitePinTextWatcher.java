/*
 * After every edit, refreshes the PIN suggestion row from the field's uppercased text. Its label
 * is reformatted, and it is shown and activated only for a hex or valid PIN that is not already in
 * the tag list. The options container is shown only while the text is empty. A visible suggestion
 * also triggers a posted scroll to the bottom.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.invite.InviteManager;

import java.util.Locale;

// pin entry text changed listener
final class InvitePinTextWatcher implements TextWatcher {
    final InviteActivity activity;

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    InvitePinTextWatcher(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // format suggestion depending on the entry
        String pinText = editable.toString().toUpperCase(Locale.US);
        this.activity.pinSuggestion.setText(String.format(this.activity.getResources().getString(R.string.invite_activity_pin), new Object[]{pinText}));
        boolean isHex = InviteManager.isHexPin(pinText);
        boolean isValid = InviteManager.isValidPin(pinText);
        // The suggestion shows only for hex or valid PINs that are not blocked.
        this.activity.pinSuggestion.setVisibility(!(isHex || isValid) || InviteActivity.isInTagList(pinText) ? View.GONE : View.VISIBLE);
        // Any typed text hides the options container, and clearing the field brings it back.
        this.activity.optionsContainer.setVisibility(!pinText.isEmpty() ? View.GONE : View.VISIBLE);
        // The activated state always matches the suggestion's visibility.
        this.activity.pinSuggestion.setActivated(this.activity.pinSuggestion.getVisibility() == View.VISIBLE);
        // scroll to the suggestion
        if (this.activity.pinSuggestion.getVisibility() == View.VISIBLE) {
            // Posted so the scroll runs after this callback returns, not while the text change is
            // still in progress.
            this.activity.scrollView.post(new PinScrollRunnable(this));
        }
    }
}
