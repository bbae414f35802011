/*
 * Orders item positions by the latitude of the owner's items, lowest first. populate sorts its
 * index array with it.
 */
package com.solviren.android.maps;

import java.util.Comparator;

final class IndexComparator implements Comparator {

	final ItemizedOverlay owner;

	IndexComparator(ItemizedOverlay itemizedOverlay) {
		owner = itemizedOverlay;
	}

	@Override
	public final int compare(Object o1, Object o2) {

		Integer index1 = (Integer) o1;
		Integer index2 = (Integer) o2;

		int value1 = ((OverlayItem) owner.items.get(index1)).getPoint().latitudeE6;
		int value2 = ((OverlayItem) owner.items.get(index2)).getPoint().latitudeE6;

		Integer i1 = Integer.valueOf(value1);
		Integer i2 = Integer.valueOf(value2);

		// Arrays.sort on objects is stable, so items with equal latitude keep their creation
		// order.
		return i1.compareTo(i2);
	}
}
