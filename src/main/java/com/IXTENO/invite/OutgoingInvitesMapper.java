package com.IXTENO.invite;

import com.IXTENO.async.Value;
import com.IXTENO.model.PendingContact;
import com.IXTENO.conversation.TransformedList;

/**
 * Wraps each sent PendingContact as an ItemFilter tagged OutgoingInvites, so it can share a list with
 * group invites.
 */
final class OutgoingInvitesMapper extends TransformedList {
	final AddContactsFragment fragment;
	
	OutgoingInvitesMapper(AddContactsFragment addContactsFragment, Value source) {
		super(source);
		
		fragment = addContactsFragment;
	}

	@Override
	public final Object transform(final Object o) {
		return ItemFilter.of(new FilterItem((PendingContact) o), ItemSource.OutgoingInvites);
	}
}
