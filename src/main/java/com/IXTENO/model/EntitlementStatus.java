/*
 * Maps entitlement status labels to constants through parse, and back through toString.
 */
package com.IXTENO.model;

public enum EntitlementStatus {
    ENTITLED("Entitled"),
    NOT_ENTITLED("NotEntitled"),
    RESTORING("Restoring");
    
    private final String label;

    private EntitlementStatus(String label) {
        this.label = label;
    }

    public static EntitlementStatus parse(String value) {
        // Labels are matched exactly. Null, a different case such as entitled, or any unknown
        // label falls back to NOT_ENTITLED.
        return "Entitled".equals(value) ? ENTITLED : "NotEntitled".equals(value) ? NOT_ENTITLED : "Restoring".equals(value) ? RESTORING : NOT_ENTITLED;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
