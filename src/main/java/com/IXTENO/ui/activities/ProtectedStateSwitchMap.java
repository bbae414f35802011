/*
 * Builds a table once, at class load, from a ProtectedState ordinal to a case number from 1 to 4.
 * Every other state stays at 0, the int default.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.ProtectedState;

// Maps protected states to switch cases.
final class ProtectedStateSwitchMap {
    static final int[] statusCode = new int[ProtectedState.values().length];

    static {
        // Each entry has its own try, so a NoSuchFieldError for one constant still leaves the
        // others filled.
        try {
            statusCode[ProtectedState.PROTECTED_PLUS_ENABLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusCode[ProtectedState.PROTECTED_PLUS_DISABLED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusCode[ProtectedState.PROTECTED_ENABLED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusCode[ProtectedState.PROTECTED_DISABLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
