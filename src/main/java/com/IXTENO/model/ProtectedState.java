/*
 * Maps protected state labels to constants through parse, and back through toString.
 */
package com.IXTENO.model;

public enum ProtectedState {
    NULL("Null"),
    PROTECTED_ENABLED("ProtectedEnabled"),
    PROTECTED_DISABLED("ProtectedDisabled"),
    PROTECTED_PLUS_ENABLED("ProtectedPlusEnabled"),
    PROTECTED_PLUS_DISABLED("ProtectedPlusDisabled");
    
    private final String label;

    private ProtectedState(String label) {
        this.label = label;
    }

    public static ProtectedState parse(String value) {
        // Labels are compared exactly. parse("ProtectedPlusEnabled") gives PROTECTED_PLUS_ENABLED,
        // while null, "Null" or "protectedenabled" give NULL.
        return "ProtectedEnabled".equals(value) ? PROTECTED_ENABLED : "ProtectedDisabled".equals(value) ? PROTECTED_DISABLED : "ProtectedPlusEnabled".equals(value) ? PROTECTED_PLUS_ENABLED : "ProtectedPlusDisabled".equals(value) ? PROTECTED_PLUS_DISABLED : NULL;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
