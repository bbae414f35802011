/*
 * Keeps only the sent-invite items that match the fragment's search text.
 */
package com.IXTENO.invite;

import com.IXTENO.async.Value;
import com.IXTENO.conversation.FilteredList;

final class InviteSearchFilter extends FilteredList {
	final AddContactsFragment fragment;
	
	InviteSearchFilter(AddContactsFragment addContactsFragment, Value source) {
		super(source);
		
		fragment = addContactsFragment;
	}
	
	/**
	 * Keeps the items that match the current search text.
	 */
	@Override
	protected final boolean matches(final Object elem) {
		// searchText is read on every call, so the check uses the fragment's current text and not
		// a copy taken at construction.
		return ((ItemFilter) elem).matches(fragment.searchText
				.getValue());
	}
}
