/*
 * Converts sync state text to constants and back. fromValue accepts only the exact, case-sensitive
 * names Remote, Pending, Created and Failed; anything else, including null, gives Unspecified.
 * toString returns the matching text, so each constant round-trips.
 */
package com.IXTENO.model;

public enum SyncState {
    Remote("Remote"),
    Pending("Pending"),
    Created("Created"),
    Failed("Failed"),
    Unspecified("");
    
    public static SyncState fromValue(final String value) {
        return "Remote".equals(value)
             ? Remote
             : "Pending".equals(value)
             ? Pending
             : "Created".equals(value)
             ? Created
             : "Failed".equals(value)
             ? Failed
             : Unspecified;
    }
    
    @Override
    public final String toString() {
        return value;
    }
    
    private SyncState(final String value) {
        this.value = value;
    }
    
    private final String value;
}
