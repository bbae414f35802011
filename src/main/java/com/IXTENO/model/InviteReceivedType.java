/*
 * Channels an invite arrived through, for InviteReceivedCommand; toString gives the wire string,
 * empty for Unspecified.
 */
package com.IXTENO.model;

public enum InviteReceivedType {
    Nfc("Nfc"),
    Email("Email"),
    Unspecified("");
    
    private final String value;

    private InviteReceivedType(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
