/*
 * Kinds of context a text message can carry; toString and fromString convert to and from the wire
 * strings.
 */
package com.IXTENO.model;

public enum TextMessageContextType {
    ReferencedBbmRecentUpdate("ReferencedBbmRecentUpdate"),
    RealtimeLocation("RealtimeLocation"),
    SharedUrl("SharedUrl"),
    SharedChannelPost("SharedChannelPost"),
    PartnerAppContent("PartnerAppContent"),
    Unspecified("");
    
    private final String value;

    private TextMessageContextType(String value) {
        this.value = value;
    }

    /**
     * Only an exact, case-sensitive match picks a constant; null, an empty string or any other
     * text such as "sharedurl" gives Unspecified, so fromString(Unspecified.toString()) returns
     * Unspecified.
     */
    public static TextMessageContextType fromString(String value) {
        return "ReferencedBbmRecentUpdate".equals(value) ? ReferencedBbmRecentUpdate : "RealtimeLocation".equals(value) ? RealtimeLocation : "SharedUrl".equals(value) ? SharedUrl : "SharedChannelPost".equals(value) ? SharedChannelPost : "PartnerAppContent".equals(value) ? PartnerAppContent : Unspecified;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
