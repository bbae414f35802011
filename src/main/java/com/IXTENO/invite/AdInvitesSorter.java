/*
 * Orders incoming ad items by their creationTime for the ads section of the invite list.
 */
package com.IXTENO.invite;

import com.IXTENO.ads.AdItem;
import com.IXTENO.async.Value;
import com.IXTENO.conversation.SortedListModel;
import com.IXTENO.util.ToastUtil;

final class AdInvitesSorter extends SortedListModel {
	final AddContactsFragment fragment;
	
	AdInvitesSorter(AddContactsFragment addContactsFragment, Value adItems) {
		super(adItems);
		fragment = addContactsFragment;
	}

	@Override
	public final int compare(final Object o1, final Object o2) {
		// The difference is taken as o2 minus o1, the reverse of ascending order; with
		// creationTime 100 for o1 and 200 for o2, sign receives 100.
		return ToastUtil.sign(((AdItem) o2).creationTime
				- ((AdItem) o1).creationTime);
	}
}
