/*
 * Lists the states a transfer can be in, each carrying the label used in JSON, with Unspecified
 * for an empty or unknown label.
 */
package com.IXTENO.model;

/**
 * Used to identify the state of a transfer.
 */
public enum TransferStatus {
    RequestSend("RequestSend"),
    RequestHigherQuality("RequestHigherQuality"),
    Progressing("Progressing"),
    Idle("Idle"),
    /**
     * Does not represent any actual value.
     */
    Unspecified("");
    
    private final String label;
    
    TransferStatus(String label) {
        this.label = label;
    }
    
    public static TransferStatus fromValue(String label) {
        // The label goes on the argument side of equals, so a null label reaches Unspecified
        // without a NullPointerException.
        return "RequestSend".equals(label) ? RequestSend
            : "RequestHigherQuality".equals(label) ? RequestHigherQuality
            : "Progressing".equals(label) ? Progressing
            : "Idle".equals(label) ? Idle
            : Unspecified;
    }
    
    @Override
    public final String toString() {
        return label;
    }
}
