package com.IXTENO.ui.appdetails;

import java.util.ArrayList;
import java.util.Comparator;

// Orders list indexes by their timestamps, newest first
final class TimestampComparator implements Comparator {
	TimestampComparator(ChatListLoader loader1, ArrayList arraylist) {
		this.loader = loader1;
		this.timestamps = arraylist;
	}
	@Override
	public final int compare(Object obj, Object obj1) {
		Integer integer = (Integer) obj;
		Integer integer1 = (Integer) obj1;
		// The second argument's timestamp is read first, which inverts the order. Equal timestamps
		// give 0, and because Collections.sort is stable they keep their insertion order.
		Long long1 = (Long) timestamps.get(integer1.intValue());
		Long long2 = (Long) timestamps.get(integer.intValue());
		if (long1.longValue() > long2.longValue())
			return 1;
		return long2.longValue() <= long1.longValue() ? 0 : -1;
	}

	final ChatListLoader		loader;
	final ArrayList 		timestamps;
}
