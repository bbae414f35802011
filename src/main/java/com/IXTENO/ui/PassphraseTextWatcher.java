/*
 * Updates the passphrase field's indicator drawable on every text change, then notifies the view's
 * changeListener. An alphanumeric passphrase shows the valid animation. Failing that, a blank one
 * shows the static invalid indicator and anything else the invalid animation. In the animated
 * cases the drawable is swapped only when a different one is showing, and the animation is then
 * restarted.
 */
package com.IXTENO.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.StringUtil;

final class PassphraseTextWatcher implements TextWatcher {
    final PassphraseEditTextView view;

    PassphraseTextWatcher(PassphraseEditTextView editText) {
        this.view = editText;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String passphrase = this.view.getPassphrase();
        if (ProtectionUtils.isAlphanumeric(passphrase)) {
            // indicatorSide indexes the compound drawables, which come as left, top, right,
            // bottom; a null slot means no indicator yet, so it is set with no animation to stop.
            if (this.view.getCompoundDrawables()[this.view.indicatorSide] == null) {
                this.view.setPassphraseIndicator(this.view.validAnimation);
            } else if (this.view.getCompoundDrawables()[this.view.indicatorSide] != this.view.validAnimation) {
                this.view.stopIndicatorAnimation();
                this.view.setPassphraseIndicator(this.view.validAnimation);
            }
            this.view.restartIndicatorAnimation();
        } else if (StringUtil.isBlank(passphrase)) {
            this.view.stopIndicatorAnimation();
            this.view.setPassphraseIndicator(this.view.invalidIndicator);
        } else {
            if (this.view.getCompoundDrawables()[this.view.indicatorSide] == null) {
                this.view.setPassphraseIndicator(this.view.invalidAnimation);
            } else if (this.view.getCompoundDrawables()[this.view.indicatorSide] != this.view.invalidAnimation) {
                this.view.stopIndicatorAnimation();
                this.view.setPassphraseIndicator(this.view.invalidAnimation);
            }
            this.view.restartIndicatorAnimation();
        }
        // Runs after every change, whichever indicator was chosen.
        if (this.view.changeListener != null) {
            this.view.changeListener.onChanged();
        }
    }
}
