/*
 * Produces the conversation screen's Conversation by asking alaskaService for the record at the
 * activity's conversationUri each time the value is computed.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;

final class ConversationLoadTask extends DerivedValue {
    final ConversationActivity activity;

    ConversationLoadTask(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object compute() {
        return this.activity.alaskaService.getConversation(this.activity.conversationUri);
    }
}
