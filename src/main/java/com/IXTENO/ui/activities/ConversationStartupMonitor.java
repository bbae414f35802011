package com.IXTENO.ui.activities;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.Conversation;
import com.IXTENO.util.TriState;

/**
 * Started on every resume. onCreate builds the footer from the channel flag without tracking it;
 * once the conversation has loaded, this rebuilds the footer without the invite action for a
 * channel chat, then stops.
 */
final class ConversationStartupMonitor extends AutoMonitor {
    final ConversationActivity activity;

    ConversationStartupMonitor(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        Conversation conversation = this.activity.conversationInfoSource.getValue();
        // Waits while the conversation is still loading.
        if (conversation.state == TriState.MAYBE) {
            return false;
        }
        if (this.activity.channelFlagSource.getValue().booleanValue()) {
            ConversationActivity.setupFooterWithoutInvite(this.activity);
        }
        return true;
    }
}
