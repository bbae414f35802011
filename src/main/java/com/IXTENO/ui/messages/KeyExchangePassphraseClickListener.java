/*
 * Handles the enter button of a key exchange row. It logs a warning-level note and passes the
 * owner's currently bound message to the listener's onRead.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;

final class KeyExchangePassphraseClickListener implements View.OnClickListener {
    final KeyExchangeHolder owner;

    KeyExchangePassphraseClickListener(KeyExchangeHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logWarningMessage("Enter Passphrase Clicked", KeyExchangeHolder.class);
        owner.listener.onRead(owner.message);
    }
}
