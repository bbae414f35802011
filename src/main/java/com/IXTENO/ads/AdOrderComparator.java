/*
 * Orders AdItems ascending by rank for filterAvailableAds; any other object type throws
 * ClassCastException.
 */
package com.IXTENO.ads;

import java.util.Comparator;

final class AdOrderComparator implements Comparator{
	
	@Override
	public final int compare(Object o1, Object o2) {
		final AdItem ad1 = (AdItem)o1;
		final AdItem ad2 = (AdItem)o2;
		return ad1.rank.compareTo(ad2.rank);
	}
}
