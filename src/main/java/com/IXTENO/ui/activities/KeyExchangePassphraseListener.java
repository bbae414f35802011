/*
 * Routes a passphrase dialog's result to the key exchange helpers. On failure nothing is sent. On
 * success, a null invitation starts a new exchange with the current partner, and a present
 * invitation is accepted by its id2 with the same passphrase.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.UserKeyExchange;
import com.IXTENO.ui.dialogs.PassphraseResultListener;
import com.IXTENO.util.ProtectionUtils;
import com.google.common.base.Optional;

/** Receives a passphrase result and sends the key exchange */
final class KeyExchangePassphraseListener implements PassphraseResultListener {
    final ConversationActivity activity;

    KeyExchangePassphraseListener(final ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    public final void onPassphraseResult(final boolean success,
            final UserKeyExchange invitation, final String passphrase) {
        if (success) {
            if (invitation == null) {
                final Optional<ContactProfile> partner = this.activity.partnerAppConversationSource
                        .getValue();
                // Sends only when partner.isPresent() is true; otherwise the passphrase is dropped without
                // notice.
                if (partner.isPresent()) {
                    // The partner's uri names the recipient of the new exchange.
                    ProtectionUtils.sendKeyExchange(partner.get().uri,
                            passphrase);
                }
            } else {
                // Accepting uses the invitation's id2 and does not read the partner source.
                ProtectionUtils
                        .sendAcceptKeyExchange(invitation.id2, passphrase);
            }
        }
    }
}
