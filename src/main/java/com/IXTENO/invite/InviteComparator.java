/*
 * Sorts items by the sequence of their underlying item, for the sent-invites section.
 */
package com.IXTENO.invite;

import com.IXTENO.async.Value;
import com.IXTENO.conversation.SortedListModel;
import com.IXTENO.util.ToastUtil;

final class InviteComparator extends SortedListModel {
	final AddContactsFragment fragment;
	
	InviteComparator(AddContactsFragment addContactsFragment, Value lastMessages) {
		super(lastMessages);
		
		fragment = addContactsFragment;
	}

	@Override
	public final int compare(final Object o1, final Object o2) {
		// Takes o2 minus o1; with sequence 3 for o1 and 7 for o2, sign receives 4.
		return ToastUtil.sign(((ItemFilter) o2).item.sequence
				- ((ItemFilter) o1).item.sequence);
	}
}
