/*
 * When the suggestion is tapped, adds the PIN field's text to the static tags list if it is hex
 * (stored uppercased) or otherwise valid (stored as typed). It then clears the field and restarts
 * the pin state listener if that listener is active.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.invite.InviteManager;

import java.util.Locale;

// listener for suggestion button click
final class PinSuggestionClickListener implements View.OnClickListener {
    final InviteActivity activity;

    PinSuggestionClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("mPinSuggestion Clicked", InviteActivity.class);
        String pinText = this.activity.pinField.getText().toString();
        // Unlike the editor action, hex is checked on the raw text before it is uppercased. Text
        // that is neither hex nor valid is dropped, not added as a free-text entry, so tagIndex is
        // never changed here.
        if (InviteManager.isHexPin(pinText)) {
            pinText = pinText.toUpperCase(Locale.US);
            String resultMessage = String.format(this.activity.getResources().getString(R.string.invite_activity_pin), new Object[]{pinText});
            InviteActivity.tags.add(new VanityPinResult(resultMessage, pinText, 0));
        } else if (InviteManager.isValidPin(pinText)) {
            String resultMessage = String.format(this.activity.getResources().getString(R.string.invite_activity_pin), new Object[]{pinText});
            InviteActivity.tags.add(new VanityPinResult(resultMessage, "", pinText));
        }
        // The field is cleared in every case, including when nothing was added.
        this.activity.pinField.setText("");
        if (this.activity.pinStateListener.active) {
            this.activity.pinStateListener.start();
        }
    }
}
