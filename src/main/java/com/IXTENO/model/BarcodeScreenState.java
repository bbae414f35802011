/*
 * Lists barcode screen states, and toString gives each one's wire label. Unspecified gives an
 * empty string.
 */
package com.IXTENO.model;

public enum BarcodeScreenState {
    Visible("Visible"),
    Closed("Closed"),
    Unspecified("");
    
    private final String label;

    private BarcodeScreenState(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
