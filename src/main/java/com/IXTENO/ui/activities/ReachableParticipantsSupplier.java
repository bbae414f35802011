/*
 * Derived list holding the first entry of each conversation participant whose uri is invitable and
 * whose contact is resolved. The list stays empty until the conversation itself is resolved (state
 * YES).
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.Conversation;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.List;

final class ReachableParticipantsSupplier extends DerivedValue {
    final ConversationActivity activity;

    ReachableParticipantsSupplier(ConversationActivity activity) {
        // The activity is set before the first compute, which reads it; the value is computed once
        // here, as DerivedValue's eager constructor would.
        this.activity = activity;
        getValue();
    }

    @Override
    protected final Object compute() {
        // A new list is built on each compute, in participant order.
        List<String> reachable = new ArrayList<>();
        Conversation conversation = this.activity.conversationInfoSource.getValue();
        if (conversation.state == TriState.YES) {
            for (String uri : conversation.participants) {
                if (MessageTextFormatter.isInvitable(uri)) {
                    ContactProfile contact = this.activity.alaskaService.getUser(uri);
                    // Contacts that are null or unresolved are skipped. For example, of three
                    // invitable participants with one still MAYBE, two entries are returned.
                    if ((contact != null) && (contact.state == TriState.YES)) {
                        reachable.add(MessageTextFormatter.firstEntry(contact));
                    }
                }
            }
        }
        return reachable;
    }
}
