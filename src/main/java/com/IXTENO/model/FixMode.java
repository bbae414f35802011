/*
 * Location fix modes whose toString gives the wire string for ReportLocationCommand; Unspecified
 * yields an empty string.
 */
package com.IXTENO.model;

public enum FixMode {
    Unknown("Unknown"),
    Gps("Gps"),
    Cell("Cell"),
    Wlan("Wlan"),
    Best("Best"),
    Unspecified("");
    
    private final String value;

    private FixMode(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
