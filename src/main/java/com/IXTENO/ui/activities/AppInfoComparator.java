/*
 * Orders AppInfo entries by appId in descending order; PartnerAppList uses it to sort the
 * registered apps.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.AppInfo;

import java.util.Comparator;

final class AppInfoComparator implements Comparator {
	final PartnerAppList owner;

	AppInfoComparator(PartnerAppList owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(Object left, Object right) {
		// Comparing right to left reverses the natural order, so ids "a" and "b" sort as "b", "a".
		return ((AppInfo) right).appId.compareTo(((AppInfo) left).appId);
	}
}
