/*
 * Derived boolean that is true only when a partner contact is present and its uri passes
 * MessageTextFormatter.isInvitable. An absent partner or a uri that is not invitable gives false.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.DerivedValue;
import com.google.common.base.Optional;

final class ConversationEnabledCheck extends DerivedValue {
    final ConversationActivity activity;

    ConversationEnabledCheck(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        // The source is read again to get the contact, and that second read happens only after
        // isPresent has succeeded.
        if (((Optional) this.activity.partnerAppConversationSource.getValue()).isPresent()) {
            String uri = ((ContactProfile) ((Optional) this.activity.partnerAppConversationSource.getValue()).get()).uri;
            if (MessageTextFormatter.isInvitable(uri)) {
                return Boolean.valueOf(true);
            }
        }
        return Boolean.valueOf(false);
    }
}
