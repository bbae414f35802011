/*
 * Maps event label strings to constants through a lookup table built on the first fromString call
 * and reused after. toString returns the same label, so values round-trip.
 */
package com.IXTENO.model;

import java.util.Hashtable;

public enum CallEventType {
    Ended("Ended"),
    Disconnected("Disconnected"),
    Missed("Missed"),
    Busy("Busy"),
    Unavailable("Unavailable"),
    Cancelled("Cancelled"),
    Declined("Declined"),
    ConnectionError("ConnectionError"),
    Unspecified("");

    private final String label;

    CallEventType(String label) {
        this.label = label;
    }

    // built lazily on first lookup
    private static Hashtable<String, CallEventType> byLabel;

    public static CallEventType fromString(String text) {
        // The table is filled in a local map and assigned once complete; two early calls may each
        // build one, with the same contents.
        if (byLabel == null) {
            Hashtable<String, CallEventType> initializing = new Hashtable<String, CallEventType>();
            for (CallEventType t : CallEventType.values()) {
                initializing.put(t.label, t);
            }
            byLabel = initializing;
        }

        // Matching is exact and case-sensitive: null, "ended" or any unknown label give
        // Unspecified.
        final CallEventType result = text != null ? byLabel.get(text) : null;
        if (result != null) return result;
        return Unspecified;
    }

    @Override public final String toString() { return label; }
}
