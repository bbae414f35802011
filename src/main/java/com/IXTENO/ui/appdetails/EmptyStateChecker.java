/*
 * Yields true only when the conversation list, the system messages and the unreadCountCallback
 * count are all zero or less. The first positive count returns false without reading the rest.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.async.DerivedValue;

import java.util.List;

final class EmptyStateChecker extends DerivedValue {
	EmptyStateChecker(ChatsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object compute() {
		ChatsFragment fragment = this.fragment;
		List<?> values = (List<?>) fragment.getConversations().getValue();
		int size = values.size();
		if (size <= 0) {
			size = ((List<?>) Alaska.getMessageModel().getSystemMessages().getValue()).size();
			if (size <= 0) {
				size = fragment.unreadCountCallback.getValue();
				if (size <= 0) {
					return true;
				}
			}
		}
		return false;
	}

	final ChatsFragment		fragment;
}
