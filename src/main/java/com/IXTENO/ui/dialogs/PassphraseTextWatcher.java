/*
 * Re-checks the passphrase after each text change in ProtectedKeyExchangeDialog. It shows the
 * clear icon once there is text, and it enables the confirm button only for a valid phrase;
 * PassphraseClickListener acts on that button.
 */
package com.IXTENO.ui.dialogs;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.StringUtil;

final class PassphraseTextWatcher implements TextWatcher {
    final ProtectedKeyExchangeDialog dialog;

    PassphraseTextWatcher(ProtectedKeyExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String phrase = this.dialog.getPassphrase();
        // Index 2 is the right-hand compound drawable. The null check keeps the icon from being
        // set again on every keystroke; only PassphraseTouchListener removes it.
        if (!StringUtil.isBlank(phrase) && this.dialog.passphraseField.getCompoundDrawables()[2] == null) {
            this.dialog.passphraseField.setCompoundDrawables(null, null, this.dialog.clearIcon, null);
        }
        boolean validPhrase = false;
        // In submit state any non-empty entry is accepted; in every other state the text must pass
        // ProtectionUtils.isAlphanumeric.
        if (this.dialog.state == this.dialog.STATE_SUBMIT) {
            if (phrase != null && phrase.length() > 0) {
                validPhrase = true;
            }
        } else {
            validPhrase = ProtectionUtils.isAlphanumeric(phrase);
        }
        // The color and the enabled flag change together, and only when validity flips.
        if (this.dialog.confirmButton.isEnabled() != validPhrase) {
            TextView confirm = this.dialog.confirmButton;
            Resources resources = this.dialog.activity.getResources();
            int colorRes = validPhrase ? R.color.black : R.color.dark_grey;
            confirm.setTextColor(resources.getColor(colorRes));
            this.dialog.confirmButton.setEnabled(validPhrase);
        }
    }
}
