package com.IXTENO.group;

/**
 * Status values for list item edits. toString gives the wire text, which is empty for Unspecified.
 */
public enum EditItemStatus {
    Pending ("Pending"),
    Completed ("Completed"),
    Unspecified ("")
    ;
    
    private final String value;
    
    private EditItemStatus(String value) {
        this.value = value;
    }
    
    public final String toString() { return value; }
}
