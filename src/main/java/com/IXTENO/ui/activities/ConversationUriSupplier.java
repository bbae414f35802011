package com.IXTENO.ui.activities;

import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.DerivedValue;
import com.google.common.base.Optional;

/**
 * Maps the partner contact's firstEntry through findContact and passes the result to Optional.c.
 * The value is absent when no partner is present.
 */
final class ConversationUriSupplier extends DerivedValue {
    final ConversationActivity activity;

    ConversationUriSupplier(ConversationActivity activity) {
        // The activity is set before the first compute, which reads it; the value is computed once
        // here, as DerivedValue's eager constructor would.
        this.activity = activity;
        getValue();
    }

    @Override
    protected final Object compute() {
        Object result;
        if (((Optional) this.activity.partnerAppConversationSource.getValue()).isPresent()) {
            result = Optional.fromNullable(MessageTextFormatter.findContactByName(MessageTextFormatter.firstEntry((ContactProfile) ((Optional) this.activity.partnerAppConversationSource.getValue()).get())));
        } else {
            result = Optional.absent();
        }
        return result;
    }
}
