/*
 * Derived boolean that is true only for a conversation that is neither a group nor a channel and
 * has exactly one participant.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;

import java.util.List;

final class SingleRecipientCheck extends DerivedValue {
    final ConversationActivity activity;

    SingleRecipientCheck(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        boolean singleRecipient = true;
        if ((this.activity.groupFlagSource.getValue().booleanValue()) || (this.activity.channelFlagSource.getValue().booleanValue())) {
            singleRecipient = false;
        } else {
            List<String> participants = this.activity.conversationInfoSource.getValue().participants;
            // A null list or any size other than one gives false; for example, zero or two
            // participants.
            if ((participants == null) || (participants.size() != 1)) {
                singleRecipient = false;
            }
        }
        return Boolean.valueOf(singleRecipient);
    }
}
