package com.IXTENO.ui.dialogs;

import com.IXTENO.model.Invitation3;

/**
 * confirmed is false on cancel. The passphrase arrives uppercased.
 */
public interface PassphraseResultListener {
    void onPassphraseResult(boolean confirmed, Invitation3 invitation, String passphrase);
}
