/*
 * Message status values for MessageStatusCommand; Unspecified maps to an empty string.
 */
package com.IXTENO.model;

public enum MessageStatus {
    Read("Read"),
    Unspecified("");
    
    private final String value;

    private MessageStatus(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
