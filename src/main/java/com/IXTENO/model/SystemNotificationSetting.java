package com.IXTENO.model;

/**
 * Defines system notification settings.
 */
public enum SystemNotificationSetting {
    
    /** Default notification setting. */
    Default("Default"),
    
    /** Enabled notification setting. */
    Enabled("Enabled"),
    
    /** Disabled notification setting. */
    Disabled("Disabled"),
    
    /** Unspecified notification setting. */
    Unspecified("");
    
    private final String label;
    
    private SystemNotificationSetting(final String label) {
        this.label = label;
    }
    
    /**
     * Retrieves a system notifications setting from a string.
     * 
     * @param value The value.
     * @return The system notifications setting.
     */
    public static SystemNotificationSetting fromString(final String value) {
        // The match is exact and case-sensitive, and null or unknown text gives Unspecified. These
        // literals repeat the constants' labels, so a renamed label must be changed here too, or
        // it stops parsing.
        return ("Default".equals(value)) ? Default :
            (("Enabled".equals(value)) ? Enabled :
                (("Disabled".equals(value)) ? Disabled : Unspecified));
    }

    /**
     * @see java.lang.Enum#toString()
     */
    @Override
    public final String toString() {
        return this.label;
    }
}
