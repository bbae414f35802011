package com.IXTENO.model;

/**
 * toString supplies the string that InviteReceivedCommand writes under "type"; changing a value
 * changes the payload.
 */
public enum InviteReceivedType {
    Nfc("Nfc"),
    Email("Email"),
    Unspecified("");
    
    private final String value;

    private InviteReceivedType(String str) {
        this.value = str;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
