/*
 * Labels for the kind of conversation; the sticker-sent tasks send this label as the
 * ConversationType value.
 */
package com.IXTENO.analytics;

public enum ConversationType
{
    SingleChat("Single"), 
    MultiChat("Multi Person"), 
    GroupChat("Group");
    
    private String label;
    
    private ConversationType(final String label) {
        this.label = label;
    }
    
    @Override
    public final String toString() {
        return this.label;
    }
}
