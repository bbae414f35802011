package com.IXTENO.ui.activities;

import com.IXTENO.model.MessageInfo;
import com.IXTENO.ui.messages.MessageStatusListener;

/**
 * Handles the two buttons of a key exchange message: resend (onReceived) and enter passphrase
 * (onRead). Both go through the share passphrase action, which retries an automatic passphrase or
 * opens the key exchange dialog.
 */
final class KeyExchangeActionListener implements MessageStatusListener {
    final ConversationActivity activity;

    KeyExchangeActionListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceived(MessageInfo message) {
        activity.sharePassphrase();
    }

    @Override
    public final void onRead(MessageInfo message) {
        activity.sharePassphrase();
    }
}
