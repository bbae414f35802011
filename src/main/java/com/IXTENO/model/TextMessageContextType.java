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
     * Uses a case-sensitive exact match; null or any unknown string gives Unspecified, and every
     * constant maps back from its toString().
     */
    public static TextMessageContextType fromString(String str) {
        return "ReferencedBbmRecentUpdate".equals(str) ? ReferencedBbmRecentUpdate : "RealtimeLocation".equals(str) ? RealtimeLocation : "SharedUrl".equals(str) ? SharedUrl : "SharedChannelPost".equals(str) ? SharedChannelPost : "PartnerAppContent".equals(str) ? PartnerAppContent : Unspecified;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
