/*
 * Service states, each paired with the text label it is parsed from.
 */
package com.IXTENO.util;

public enum ServiceStatus
{
    STATUS_NOT_ALLOWED("NotAllowed"), 
    STATUS_ENABLED("Enabled"), 
    STATUS_DISABLED("Disabled"), 
    STATUS_INITIALIZING("Initializing");
    
    private final String label;
    
    private ServiceStatus(final String label) {
        this.label = label;
    }
    
    public static ServiceStatus fromLabel(final String anotherString) {
        if (anotherString != null) {
            for (final ServiceStatus serviceStatus : values()) {
                // Matching ignores case, so "enabled" gives STATUS_ENABLED; null or an unknown
                // label returns null.
                if (anotherString.equalsIgnoreCase(serviceStatus.label)) {
                    return serviceStatus;
                }
            }
        }
        return null;
    }
}
