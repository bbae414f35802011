package com.IXTENO.model;

/**
 * toString supplies the "state" value that WindowStateCommand sends.
 */
public enum WindowState {
    Visible("Visible"),
    Unspecified("");
    
    private final String value;

    private WindowState(String str) {
        this.value = str;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
