/*
 * Maps each sent group invitation into a list item for the sent-invites section.
 */
package com.IXTENO.invite;

import com.IXTENO.async.Value;
import com.IXTENO.group.InvitationResponse;
import com.IXTENO.conversation.TransformedList;

final class OutgoingGroupInvitesMapper extends TransformedList {
	final AddContactsFragment fragment;
	
	OutgoingGroupInvitesMapper(AddContactsFragment addContactsFragment, Value source) {
		super(source);
		
		fragment = addContactsFragment;
	}
	
	@Override
	public final Object transform(final Object o) {
		// Tags each InvitationResponse as OutgoingInvites, the same tag OutgoingInvitesMapper
		// uses, so both merge into one section.
		return ItemFilter.of(new FilterItem((InvitationResponse) o), ItemSource.OutgoingInvites);
	}
}
