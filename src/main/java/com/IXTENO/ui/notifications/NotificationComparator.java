package com.IXTENO.ui.notifications;

import java.util.Comparator;

public final class NotificationComparator implements Comparator {

	final ChatNotifier notifier;

	public NotificationComparator(ChatNotifier chatNotifier) {
		this.notifier = chatNotifier;
	}

	@Override
	public final int compare(Object l, Object r) {
		NotificationItem left = (NotificationItem) l;
		NotificationItem right = (NotificationItem) r;
		// Compares timestamps only, so a TreeSet treats items with equal timestamps as duplicates.
		return left.getTimestamp().compareTo(right.getTimestamp());
	}
}
