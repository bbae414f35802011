/*
 * Actions for StopConversationCommand; toString gives the wire string, empty for Unspecified.
 */
package com.IXTENO.model;

public enum StopAction {
    Remove("Remove"),
    Block("Block"),
    Unspecified("");
    
    private final String value;

    private StopAction(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
