/*
 * Supplies the fragment's ChannelInfo by asking its model for the channel at the fragment's
 * current channelUri on each computation.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.async.DerivedValue;

final class ChannelInfoValue extends DerivedValue {
	final ChannelDetailsFragment fragment;

	ChannelInfoValue(ChannelDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object compute() {
		return fragment.model.getChannel(fragment.channelUri);
	}
}
