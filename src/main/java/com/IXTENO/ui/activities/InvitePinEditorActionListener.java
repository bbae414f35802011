/*
 * When the IME done action fires, adds the text typed in the field as an entry in the activity's
 * static tags list. Hex PINs are stored uppercased and other valid PINs keep the case they were
 * typed in. Any other non-empty text becomes a free-text entry that also increments the activity's
 * tagIndex counter. After that, the pin state listener is restarted if it is active, and the field
 * is cleared.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.invite.InviteManager;

import java.util.Locale;

// pin entry editor action listener
final class InvitePinEditorActionListener implements TextView.OnEditorActionListener {
    final InviteActivity activity;

    InvitePinEditorActionListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Actions other than done are ignored.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            EditText textField = (EditText) v;
            String resultMessage;
            // on done button click add new pin entry
            String text = textField.getText().toString().toUpperCase(Locale.US);
            // Hex is tested first, so text that passes both checks is stored through the hex
            // branch.
            if (InviteManager.isHexPin(text)) {
                resultMessage = String.format(this.activity.getResources().getString(R.string.invite_activity_pin), new Object[]{text});
                InviteActivity.tags.add(new VanityPinResult(resultMessage, text, 0));
            } else if (InviteManager.isValidPin(text)) {
                // The field is read again here, so a valid non-hex PIN keeps its original case
                // rather than the uppercased copy.
                text = textField.getText().toString();
                resultMessage = String.format(this.activity.getResources().getString(R.string.invite_activity_pin), new Object[]{text});
                InviteActivity.tags.add(new VanityPinResult(resultMessage, "", text));
            } else if (!TextUtils.isEmpty(text)) {
                // Empty text adds nothing and leaves tagIndex unchanged, but the field is still
                // cleared below.
                InviteActivity.tags.add(new VanityPinResult(text, null, -1));
                this.activity.tagIndex++;
            }
            if (this.activity.pinStateListener.active) {
                this.activity.pinStateListener.start();
            }
            textField.setText("");
        }
        // Returning false leaves the action unconsumed, so the framework's default handling for
        // done still runs.
        return false;
    }
}
