/*
 * Lists outgoing message states with wire strings; fromString maps exact, case-sensitive matches
 * back, and anything else, null included, to Unspecified.
 */
package com.IXTENO.model;

public enum OutgoingState {
	Pending("Pending"),
	Failed("Failed"),
	Recalled("Recalled"),
	Unspecified("");

	private final String value;

	private OutgoingState(String value) {
		this.value = value;
	}

	public static OutgoingState fromString(String text_) {
		return "Pending".equals(text_) ? Pending
				: "Failed".equals(text_) ? Failed : "Recalled".equals(text_) ? Recalled : Unspecified;
	}
	
	@Override
	public final String toString() {
		return value;
	}
}
