/*
 * Checks each message ID listed in a conversation model and keeps the IDs that cannot be resolved
 * yet. For each resolved Briroto share, it records the ticket state under the sender. It then
 * works out again whether any recorded ticket is active. It reads the ids filled by the message
 * listener and writes ids, tickets and hasActive back into the same model.
 */
package com.IXTENO.util.briroto;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.RecentUpdateContent;
import com.IXTENO.util.ObjectEquality;
import com.IXTENO.util.ObservableList;
import com.IXTENO.util.TriState;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

final class ConversationRefreshTask extends ObservableMonitor {
    final ConversationBrirotoModel model;

    ConversationRefreshTask(ConversationBrirotoModel model) {
        this.model = model;
    }

    @Override
    protected void evaluate() {
        List<String> pending = new ArrayList<String>();

        for(final String id : this.model.ids.getItems()) {
            long sequenceId = 0;
            MessageInfo info;
            RecentUpdateContent content;
            String brirotoUri;

            try {
                // An ID that is not a number leaves sequenceId at 0, so message 0 is looked up for
                // that ID.
                sequenceId = Long.parseLong(id);
            } catch(NumberFormatException e) {
            }

            info = this.model.client.getMessage(this.model.convId, sequenceId);
            // IDs whose message, context or ticket is not known yet stay pending for the next
            // pass. Resolved ones drop out, as do other message types and content that is not from
            // Briroto.
            if(info.state == TriState.MAYBE) {
                pending.add(id);
            } else if(info.messageType == MessageType.TextWithContext) {
                content = this.model.client.getTextMessageContext(info.textMessageContextId);
                if(content.state == TriState.MAYBE) {
                    pending.add(id);
                } else {
                    brirotoUri = BrirotoUtils.getBrirotoId(content);
                    if(!brirotoUri.equals("")) {
                        if(InviteTicketCache.getInviteState(brirotoUri)
                                .getValue().status != TriState.YES) {
                            pending.add(id);
                        } else {
                            // Entries are keyed by sender URI, so a later resolved share from the
                            // same sender replaces the cached value stored earlier.
                            this.model.tickets.put(info.senderUri, InviteTicketCache
                                    .getInviteState(brirotoUri));
                        }
                    }
                }
            }
        }

        // The list is replaced and a change is fired only when the remaining IDs differ, so a pass
        // that resolves nothing does not notify observers.
        if(!pending.equals(this.model.ids.getItems())) {
            ObservableList<String> ids = model.ids;
            Preconditions.checkNotNull(pending);
            if (!ObjectEquality.areEqual(ids.items, pending)) {
                ids.items = pending;
                ids.fireChange();
            }
        }

        /*
         * Check if there are any active tickets in this conversation.
         */
        boolean active = false;
        for(final String id : this.model.tickets.keySet()) {
            TicketState state = this.model.tickets.get(id).getValue();
            if(state.status == TriState.YES) {
                // Only tickets that are resolved (YES) and not expired count. For example, one
                // expired ticket and one live ticket give true.
                active = active || !state.expired;
            }
        }
        this.model.hasActive.set(active);
    }
}
