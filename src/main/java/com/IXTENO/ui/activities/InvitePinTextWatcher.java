package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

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
        // 8 is View.GONE: the suggestion shows only for hex or valid PINs that are not blocked.
        this.activity.pinSuggestion.setVisibility(!(isHex || isValid) || InviteActivity.isInTagList(pinText) ? 8 : 0);
        // Options show only while the field is empty.
        this.activity.optionsContainer.setVisibility(!pinText.isEmpty() ? 8 : 0);
        this.activity.pinSuggestion.setActivated(this.activity.pinSuggestion.getVisibility() == 0);
        // scroll to the suggestion
        if (this.activity.pinSuggestion.getVisibility() == 0) {
            // Posted so the scroll runs after the newly shown suggestion is laid out.
            this.activity.scrollView.post(new PinScrollRunnable(this));
        }
    }
}
