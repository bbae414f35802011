/*
 * Reacts to an avatar tap by checking the session's contacts for the tapped contact. If the
 * contact list reports loaded it stops with false. Otherwise it filters the list by the contact's
 * URI. A match passes the URI to setSubtitle, and no match passes the formatter's first entry to
 * setDetail.
 */
package com.IXTENO.ui;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.FilteredList;
import com.IXTENO.conversation.MessageTextFormatter;

final class ContactInviteTask extends AutoMonitor {
    final ActionBarGroupView owner;
    final ContactProfile contact;

    public ContactInviteTask(ActionBarGroupView groupView, ContactProfile contactProfile) {
        owner = groupView;
        contact = contactProfile;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        LoadableList contacts = owner.session.getContacts();
        // A loaded list ends the run here with false.
        if (contacts.isLoaded()) {
            return false;
        }
        // Holds only the contacts whose URI equals this task's contact URI, ignoring case.
        FilteredList matches = new ContactMatcher(this, contacts);
        // Any single match is enough to choose the subtitle path.
        if (matches.size() > 0) {
            owner.setSubtitle(contact.uri);
        } else {
            owner.setDetail(MessageTextFormatter.firstEntry(contact));
        }
        return true;
    }
}
