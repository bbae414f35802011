/*
 * Handles the resend button of a key exchange row. It logs a warning-level note and passes the
 * owner's currently bound message to the listener's onReceived.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;

final class KeyExchangeResendClickListener implements View.OnClickListener {
    final KeyExchangeHolder owner;

    KeyExchangeResendClickListener(KeyExchangeHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logWarningMessage("Resend Passphrase Clicked", KeyExchangeHolder.class);
        owner.listener.onReceived(owner.message);
    }
}
