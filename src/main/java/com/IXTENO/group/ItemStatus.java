package com.IXTENO.group;

/**
 * Statuses for new list items. toString gives the wire text, which is empty for Unspecified.
 */
public enum ItemStatus {
    Pending ("Pending"),
    Completed ("Completed"),
    Unspecified ("")
    ;
    
    private final String value;
    private ItemStatus(String value) {
        this.value = value;
    }
    
    public final String toString() { return value; }
}
