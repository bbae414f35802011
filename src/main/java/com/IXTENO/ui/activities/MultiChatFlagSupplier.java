/*
 * Derived value that boxes the conversation info's isConference flag as a Boolean.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;

final class MultiChatFlagSupplier extends DerivedValue {
    final ConversationActivity activity;

    MultiChatFlagSupplier(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        return Boolean.valueOf(this.activity.conversationInfoSource.getValue().isConference);
    }
}
