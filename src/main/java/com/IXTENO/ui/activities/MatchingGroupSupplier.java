/*
 * Derived Optional holding the verified pending invitation whose userUri equals the partner
 * contact's uri. It needs all of the following: recall allowed, the recall tip shown, and a
 * partner contact that is present and resolved (state YES). If any of these is missing, or no
 * invitation matches, the result is absent.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PendingContact;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.util.TriState;
import com.google.common.base.Optional;

import java.util.Iterator;
import java.util.List;

final class MatchingGroupSupplier extends DerivedValue {
    final ConversationActivity activity;

    MatchingGroupSupplier(ConversationActivity activity) {
        // The activity is set before the first compute, which reads it; the value is computed once
        // here, as DerivedValue's eager constructor would.
        this.activity = activity;
        getValue();
    }

    @Override
    protected final Object compute() {
        if ((this.activity.recallAllowedSource.getValue().booleanValue()) && (this.activity.recallTipShownSource.getValue().booleanValue()) && (((Optional) this.activity.partnerAppConversationSource.getValue()).isPresent())) {
            ContactProfile contact = (ContactProfile) ((Optional) this.activity.partnerAppConversationSource.getValue()).get();
            if (contact.state == TriState.YES) {
                // Scans getPendingContacts in list order and returns the first match. For example,
                // with two verified invitations for the same uri, the earlier one wins.
                Iterator iterator = ((List) this.activity.alaskaService.getPendingContacts().getValue()).iterator();
                while (iterator.hasNext()) {
                    PendingContact invitation = (PendingContact) iterator.next();
                    // Both a YES verification and an equal uri are required; an invitation with
                    // any other verification state is skipped.
                    if ((invitation.verification == TriState.YES) && (invitation.userUri.equals(contact.uri))) {
                        return Optional.fromNullable(invitation);
                    }
                }
                return Optional.absent();
            }
        }
        return Optional.absent();
    }
}
