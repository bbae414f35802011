/*
 * Maps entitlement state labels to constants through parse, and back through toString.
 */
package com.IXTENO.model;

public enum EntitlementState {
    ENTITLED("Entitled"),
    NOT_ENTITLED("NotEntitled");
    
    private final String label;

    private EntitlementState(String label) {
        this.label = label;
    }

    public static EntitlementState parse(String value) {
        // Any value other than Entitled parses as NOT_ENTITLED, including null or an unknown
        // label.
        return "Entitled".equals(value) ? ENTITLED : "NotEntitled".equals(value) ? NOT_ENTITLED : NOT_ENTITLED;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
