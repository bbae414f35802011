/*
 * Status of a pending contact; toString gives back the text fromString reads, so each named
 * constant round-trips.
 */
package com.IXTENO.model;

public enum PendingContactStatus {
	New("New"),
	Accepted("Accepted"),
	BadPassword("BadPassword"),
	Rejected("Rejected"),
	Unspecified("");

	private final String value;

	private PendingContactStatus(String value) {
		this.value = value;
	}

	/**
	 * Case-sensitive; null or unknown text gives Unspecified.
	 */
	public static PendingContactStatus fromString(String text_) {
		return "New".equals(text_) ? New
				: "Accepted".equals(text_) ? Accepted
						: "BadPassword".equals(text_) ? BadPassword : "Rejected".equals(text_) ? Rejected
								: Unspecified;
	}
	
	@Override
	public final String toString() {
		return value;
	}
}
