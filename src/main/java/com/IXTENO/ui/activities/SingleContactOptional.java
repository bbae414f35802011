/*
 * Derived Optional of the first participant's contact, present only when recall is allowed and the
 * participant list is non-null and non-empty.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;
import com.google.common.base.Optional;

import java.util.List;

final class SingleContactOptional extends DerivedValue {
    final ConversationActivity activity;

    SingleContactOptional(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        if (this.activity.recallAllowedSource.getValue().booleanValue()) {
            List<String> participants = this.activity.conversationInfoSource.getValue().participants;
            if ((participants != null) && (!participants.isEmpty())) {
                // Any list size above zero qualifies; with three participants, the first one's
                // contact is returned. Optional.of rejects null, so a null from getUser would
                // throw instead of giving absent.
                return Optional.of(this.activity.alaskaService.getUser(participants.get(0)));
            }
        }
        return Optional.absent();
    }
}
