/*
 * Outcome labels for reports; True and False are enum constants whose labels are strings, not Java
 * booleans.
 */
package com.IXTENO.analytics;

public enum Outcome
{
    True("True"), 
    False("False"), 
    Failed("Failed"), 
    Canceled("Canceled");
    
    private String label;
    
    private Outcome(final String label) {
        this.label = label;
    }
    
    @Override
    public final String toString() {
        return this.label;
    }
}
