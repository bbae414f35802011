/*
 * Text-filtered contact list whose text for each item is the contact's display name.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.conversation.TextFilteredList;
import com.IXTENO.async.Value;

final class ContactTitleAdapter extends TextFilteredList {
    final ContactsFragment fragment;

    ContactTitleAdapter(ContactsFragment fragment, Value source) {
        super(source);
        this.fragment = fragment;
    }

    @Override
    public final String toText(Object item) {
        // Every item is cast to ContactProfile, so any other item type throws ClassCastException.
        return MessageTextFormatter.displayName((ContactProfile) item);
    }
}
