/*
 * Receives what ProtectedKeyExchangeDialog.finish reports: the confirm flag, the attempt and the
 * passphrase.
 */
package com.IXTENO.ui.dialogs;

import com.IXTENO.model.UserKeyExchange;

public interface PassphraseResultListener {
    void onPassphraseResult(boolean confirmed, UserKeyExchange invitation, String passphrase);
}
