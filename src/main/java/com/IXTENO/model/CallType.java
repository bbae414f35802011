/*
 * Parses call kinds by exact, case-sensitive match; anything else, null included, gives
 * Unspecified, whose label is the empty string.
 */
package com.IXTENO.model;

public enum CallType {
    Voice("Voice"),
    Video("Video"),
    Unspecified("");

    private final String label;

    CallType(String label) {
        this.label = label;
    }

    public static CallType fromString(String text) {
        if ("Voice".equals(text)) return Voice;
        if ("Video".equals(text)) return Video;
        return Unspecified;
    }

    @Override public final String toString() { return label; }
}
