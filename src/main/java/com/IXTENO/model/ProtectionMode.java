/*
 * Lists protection modes with wire strings; fromString returns None or ProtectionDisabled on an
 * exact match and Unspecified otherwise, null included.
 */
package com.IXTENO.model;

public enum ProtectionMode {
	None("None"),
	ProtectionDisabled("ProtectionDisabled"),
	Unspecified("");

	private final String value;

	private ProtectionMode(String value) {
		this.value = value;
	}

	public static ProtectionMode fromString(String text_) {
		return "None".equals(text_) ? None
				: "ProtectionDisabled".equals(text_) ? ProtectionDisabled : Unspecified;
	}
	
	@Override
	public final String toString() {
		return value;
	}
}
