package com.IXTENO.group;

/**
 * Priorities for new list items. fromString matches the exact text and maps null or unknown input
 * to Unspecified, which prints as "".
 */
public enum ItemPriority {
    High ("High"),
    Normal ("Normal"),
    Low ("Low"),
    Unspecified ("")   
    ;
    
    private final String value;
    private ItemPriority(String value) {
        this.value = value;
    }
    
    public static ItemPriority fromString(String value) {
        return "High".equals(value) ? High :
            "Normal".equals(value) ? Normal :
            "Low".equals(value) ? Low :
                Unspecified;
    }
    
    public final String toString() { return value; }
}
