/*
 * Derived value that boxes the conversation info's isChannel flag as a Boolean.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;

final class ChatHeaderSupplier extends DerivedValue {
    final ConversationActivity activity;

    ChatHeaderSupplier(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        return Boolean.valueOf(this.activity.conversationInfoSource.getValue().isChannel);
    }
}
