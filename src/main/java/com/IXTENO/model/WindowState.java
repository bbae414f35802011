/*
 * Window states for WindowStateCommand; Unspecified maps to an empty string.
 */
package com.IXTENO.model;

public enum WindowState {
    Visible("Visible"),
    Unspecified("");
    
    private final String value;

    private WindowState(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
