/*
 * Maps platform names to constants and back. fromName matches only the exact lowercase labels and
 * sends null, empty or unknown names to OTHER, whose label is empty.
 */
package com.IXTENO.ui.appdetails;

public enum Platform2 {
	ANDROID("android"), 
	IOS("ios"), 
	BB10("bb10"), 
	OTHER("");

	private final String label;

	private Platform2(String label) {
		this.label = label;
	}

	public static Platform2 fromName(String name) {
		if ("android".equals(name)) {
			return ANDROID;
		} else if ("ios".equals(name)) {
			return IOS;
		} else if ("bb10".equals(name)) {
			return BB10;
		} else {
			return OTHER;
		}
	}

	@Override
	public final String toString() {
		return label;
	}

}
