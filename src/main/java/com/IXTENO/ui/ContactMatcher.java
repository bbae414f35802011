/*
 * Filters a list down to entries whose URI equals the URI of the owning invite task's contact,
 * ignoring case.
 */
package com.IXTENO.ui;

import com.IXTENO.async.Value;
import com.IXTENO.model.MediaLink;
import com.IXTENO.conversation.FilteredList;

final class ContactMatcher extends FilteredList {
    final ContactInviteTask parent;

    ContactMatcher(ContactInviteTask contactInviteTask, Value value) {
        super(value);
        parent = contactInviteTask;
    }

    @Override
    protected final boolean matches(final Object input) {
        // Each entry is cast to MediaLink; an entry of another type throws ClassCastException.
        MediaLink contact = (MediaLink) input;
        // Case is ignored, so "Abc" matches "aBC".
        return contact.uri.equalsIgnoreCase(parent.contact.uri);
    }
}
