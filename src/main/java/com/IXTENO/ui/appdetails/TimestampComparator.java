/*
 * Compares two Integer positions by the Long values stored at those positions in the timestamps
 * list.
 */
package com.IXTENO.ui.appdetails;

import java.util.ArrayList;
import java.util.Comparator;

// Orders list indexes by their timestamps, newest first
final class TimestampComparator implements Comparator {
	TimestampComparator(ChatListLoader loader, ArrayList timestamps) {
		this.loader = loader;
		this.timestamps = timestamps;
	}
	@Override
	public final int compare(Object first, Object second) {
		Integer firstIndex = (Integer) first;
		Integer secondIndex = (Integer) second;
		Long secondTimestamp = (Long) timestamps.get(secondIndex.intValue());
		Long firstTimestamp = (Long) timestamps.get(firstIndex.intValue());
		// For example, with keys [5, 9], compare(0, 1) returns 1, so index 1 sorts first. Equal
		// keys return 0, and Collections.sort is stable, so ties keep their insertion order.
		if (secondTimestamp.longValue() > firstTimestamp.longValue())
			return 1;
		return firstTimestamp.longValue() <= secondTimestamp.longValue() ? 0 : -1;
	}

	final ChatListLoader		loader;
	final ArrayList 		timestamps;
}
