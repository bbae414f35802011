package com.IXTENO.invite;

import com.IXTENO.conversation.TransformedList;
import com.IXTENO.async.Value;
import com.IXTENO.model.PendingContact;

final class InvitationTransformer extends TransformedList
{
    final AddContactsFragment fragment; /**
     * Transforms {@link PendingContact}s into {@link ItemFilter}s, marking them as incoming requests.
     *
     */

    InvitationTransformer(AddContactsFragment fragment, Value model)
    {

        super(model);
        this.fragment = fragment;
    }

    @Override
    public Object transform(Object value)
    {
        // Each PendingContact is wrapped in a FilterItem tagged IncomingBBM. The tag picks its
        // header, view type and bind path in FindFriendsAdapter.
        PendingContact from = (PendingContact)value;
        FilterItem si = new FilterItem(from);
        return ItemFilter.of(si, ItemSource.IncomingBBM);
    }
}
