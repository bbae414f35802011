/*
 * Converts invite status text to constants and back: fromValue needs an exact, case-sensitive
 * match, and toString returns the same text, so every constant round-trips, with unknown or null
 * text giving Unspecified.
 */
package com.IXTENO.model;

public enum InviteStatus {
    Pending("Pending"),
    Accepted("Accepted"),
    Error("Error"),
    Unspecified("");
    
    public static InviteStatus fromValue(final String value) {
        return "Pending".equals(value)
             ? Pending
             : "Accepted".equals(value)
             ? Accepted
             : "Error".equals(value)
             ? Error
             : Unspecified;
    }
    
    @Override
    public final String toString() {
        return value;
    }
    
    private InviteStatus(final String value) {
        this.value = value;
    }
    
    private final String value;
}
