/*
 * Derived boolean that is true only when four conditions hold: recall is allowed, the conversation
 * has exactly one participant, that contact is resolved (state YES), and the contact carries the
 * MessageRecall service flag.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ServiceFlag;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.util.TriState;

import java.util.List;

final class MessageRecallAvailable extends DerivedValue {
    final ConversationActivity activity;

    MessageRecallAvailable(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        boolean available = false;
        if (this.activity.recallAllowedSource.getValue().booleanValue()) {
            List<String> participants = this.activity.conversationInfoSource.getValue().participants;
            // A null list or more than one participant leaves the result false. For example, a
            // two-person list never triggers a contact lookup.
            if ((participants != null) && (participants.size() == 1)) {
                ContactProfile contact = this.activity.alaskaService.getUser(participants.get(0));
                if (contact.state == TriState.YES) {
                    available = contact.hasFlag(ServiceFlag.MessageRecall);
                }
            }
        }
        return Boolean.valueOf(available);
    }
}
