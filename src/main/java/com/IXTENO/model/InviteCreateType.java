/*
 * Invite channels for InviteCreateCommand; toString yields the wire string, empty for Unspecified.
 */
package com.IXTENO.model;

public enum InviteCreateType {
    Nfc("Nfc"),
    Email("Email"),
    Unspecified("");
    
    private final String value;

    private InviteCreateType(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
