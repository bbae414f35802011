/*
 * Routes input panel callbacks to the ConversationActivity. When the keyboard is shown, the
 * conversation is marked read, the ping action is refreshed and the slide options menu appears. A
 * reset hides the lower panel, and an integer action code selects an invite, a send or a
 * passphrase share.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class ConversationOptionsListener extends PanelCallbacks {
    final ConversationActivity activity;

    ConversationOptionsListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override // com.IXTENO.ui.PanelCallbacks
    public final void onKeyboardShown() {
        this.activity.alaskaService.markConversationRead(this.activity.conversationUri);
        this.activity.updatePingAction();
        ConversationActivity.showSlideOptionsMenu(this.activity);
    }

    @Override // com.IXTENO.ui.PanelCallbacks
    public final void onReset() {
        this.activity.inputPanel.hideLowerPanel();
    }

    @Override // com.IXTENO.ui.PanelCallbacks
    public final void onTimebombChanged(int action) {
        // Code 0 invites more participants. Code 1 marks the conversation read and then sends the
        // message. Code 2 shares the passphrase. Any other code does nothing.
        switch (action) {
            case 0:
                ConversationActivity.inviteMore(this.activity);
                return;
            case 1:
                this.activity.alaskaService.markConversationRead(this.activity.conversationUri);
                this.activity.sendMessage();
                return;
            case 2:
                this.activity.sharePassphrase();
                return;
            default:
                return;
        }
    }
}
