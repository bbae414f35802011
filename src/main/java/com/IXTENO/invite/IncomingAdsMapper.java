/*
 * Maps each incoming ad into a list item tagged as an ad.
 */
package com.IXTENO.invite;

import com.IXTENO.ads.AdItem;
import com.IXTENO.async.Value;
import com.IXTENO.conversation.TransformedList;

final class IncomingAdsMapper extends TransformedList {
	final AddContactsFragment fragment;

	IncomingAdsMapper(AddContactsFragment addContactsFragment, 
			Value adItems) {
		super(adItems);
		
		fragment = addContactsFragment;
	}

	@Override
	public final Object transform(final Object elem) {
		// Each AdItem is wrapped in a FilterItem and tagged IncomingAds through ItemFilter.of.
		return ItemFilter.of(new FilterItem((AdItem) elem),
				ItemSource.IncomingAds);
	}
}
