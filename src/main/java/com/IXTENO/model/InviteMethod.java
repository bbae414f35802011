/*
 * Lists the ways an invitation was sent, with the wire strings that PendingContact.readJson
 * parses.
 */
package com.IXTENO.model;

public enum InviteMethod {
	Pin("Pin"),
	Barcode("Barcode"),
	Email("Email"),
	Nfc("Nfc"),
	Unspecified("");

	private final String value;

	private InviteMethod(String value) {
		this.value = value;
	}

	/**
	 * Exact, case-sensitive match; null or any other text gives Unspecified.
	 */
	public static InviteMethod fromString(String text_) {
		return "Pin".equals(text_) ? Pin
				: "Barcode".equals(text_) ? Barcode : "Email".equals(text_) ? Email : "Nfc".equals(text_) ? Nfc
						: Unspecified;
	}
	
	@Override
	public final String toString() {
		return value;
	}
}
