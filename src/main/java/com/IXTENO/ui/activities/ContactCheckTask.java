/*
 * Resolves a contact's URI for a conversation screen by looking up the user stored in contactId.
 * launchInAppUpgrade returns false while the contact's state is MAYBE and true once it is settled.
 * The URI is copied into the activity's contextUserUri only when the state is YES.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.util.TriState;

final class ContactCheckTask extends AutoMonitor {
    final ConversationActivity activity;
    final String contactId;

    ContactCheckTask(ConversationActivity activity, String pin) {
        this.activity = activity;
        this.contactId = pin;
    }

    @Override
    public boolean launchInAppUpgrade() {
        ContactProfile contact = this.activity.alaskaService.getUser(this.contactId);
        if (contact.state == TriState.MAYBE) {
            return false;
        }
        if (contact.state == TriState.YES) {
            this.activity.contextUserUri = contact.uri;
        }
        return true;
    }
}
