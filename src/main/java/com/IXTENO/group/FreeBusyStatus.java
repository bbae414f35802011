package com.IXTENO.group;

/**
 * Free/busy states paired with their wire strings, used by CalendarEvent.
 */
public enum FreeBusyStatus {
    Free ("Free"),
    Tentative ("Tentative"),
    Busy ("Busy"),
    OutOfOffice ("OutOfOffice"),
    Unspecified ("")
    ;
    
    private final String value;
    private FreeBusyStatus(String value) { this.value = value; }
    
    /**
     * Matches exact, case-sensitive text. null, "" or any unknown string yields Unspecified, whose
     * own toString is "", so it round-trips.
     */
    public static FreeBusyStatus fromString(String status) {
        return "Free".equals(status) ? Free :
            "Tentative".equals(status) ? Tentative :
            "Busy".equals(status) ? Busy :
            "OutOfOffice".equals(status) ? OutOfOffice :
                Unspecified;
    }
    
    public final String toString() { return value; }
}
