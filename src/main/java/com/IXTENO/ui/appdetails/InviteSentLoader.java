/*
 * Derives a boolean from whether the message model still has unresolved contacts.
 * PeopleYouKnowFragment reads it as foundFriendsFlag, and the progress bar stays visible while it
 * is true.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.suggestions.ContactSuggestionLoader;

final class InviteSentLoader extends DerivedValue<Boolean> {
    final PeopleYouKnowFragment peopleFragment;

    InviteSentLoader(PeopleYouKnowFragment fragment) {
        peopleFragment = fragment;
    }

    @Override
    protected final Boolean compute() {
        return ContactSuggestionLoader.hasUnresolvedContacts(Alaska.getMessageModel());
    }
}
