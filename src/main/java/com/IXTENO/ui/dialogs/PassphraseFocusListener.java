/*
 * Changes the passphrase field's look when focus changes. Gaining focus applies the edit
 * background with 10-pixel padding, and losing focus with blank text empties the field and applies
 * the empty-state background.
 */
package com.IXTENO.ui.dialogs;

import android.view.View;

import com.IXTENO.R;
import com.IXTENO.util.StringUtil;

final class PassphraseFocusListener implements View.OnFocusChangeListener {
    final ProtectedKeyExchangeDialog dialog;

    PassphraseFocusListener(ProtectedKeyExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.dialog.passphraseField.setBackgroundResource(R.drawable.edit_background);
            this.dialog.passphraseField.setPadding(10, 10, 10, 10);
        } else if (StringUtil.isBlank(this.dialog.getPassphrase())) {
            this.dialog.passphraseField.setText("");
            this.dialog.passphraseField.setBackgroundResource(R.drawable.edit_background_empty);
        }
    }
}
