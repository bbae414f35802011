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
		// Oldest first; items of the same time are told apart by identity, so a TreeSet keeps both.
		int byTime = left.getTimestamp().compareTo(right.getTimestamp());
		return byTime != 0 ? byTime : Integer.compare(System.identityHashCode(left), System.identityHashCode(right));
	}
}
