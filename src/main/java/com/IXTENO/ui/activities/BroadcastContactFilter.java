/*
 * Filters broadcast candidates by the search text: a media link passes when its user's display
 * name contains the text, ignoring case, and that user is not already a recipient.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.MediaLink;
import com.IXTENO.conversation.FilteredList;
import com.IXTENO.async.Value;

import java.util.Locale;

final class BroadcastContactFilter extends FilteredList {
    final BroadcastActivity activity;

    BroadcastContactFilter(final BroadcastActivity activity, final Value searchText) {
        super(searchText);
        this.activity = activity;
    }

    @Override
    protected final boolean matches(final Object object) {
        final MediaLink link = (MediaLink) object;
        final ContactProfile recipient = this.activity.dataManager.getUser(link.uri);
        // Both sides are lower-cased with Locale.US, so case folding does not change with the
        // device locale; an empty filter matches every name.
        final String recipientName = recipient.displayName.toLowerCase(Locale.US);
        final String filterLowerCase = this.activity.searchText.getValue().toString().toLowerCase(Locale.US);
        return recipientName.contains(filterLowerCase) && !this.activity.recipients.getItems().contains(recipient.uri);
    }
}
