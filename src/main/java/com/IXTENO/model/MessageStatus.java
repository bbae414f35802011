package com.IXTENO.model;

/**
 * toString is the string that MessageStatusCommand writes under "status".
 */
public enum MessageStatus {
    Read("Read"),
    Unspecified("");
    
    private final String value;

    private MessageStatus(String str) {
        this.value = str;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
