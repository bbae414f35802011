package com.IXTENO.model;

/**
 * Defines gender values.
 */
public enum Gender {
    
    /** Male gender. */
    Male("Male"),
    
    /** Female gender. */
    Female("Female"),
    
    /** Unspecified gender. */
    Unspecified("");
    
    private final String label;
    
    private Gender(final String label) {
        this.label = label;
    }
    
    /**
     * Retrieves a gender value from a string.
     * 
     * @param value The value.
     * @return The gender.
     */
    public static Gender fromString(final String value) {
        // The match is exact and case-sensitive. Null or any other text gives Unspecified.
        // Unspecified's label is "", so fromString(Unspecified.toString()) returns Unspecified.
        return ("Male".equals(value)) ? Male : (("Female".equals(value)) ? Female : Unspecified);
    }

    /**
     * @see java.lang.Enum#toString()
     */
    @Override
    public final String toString() {
        return this.label;
    }
}
