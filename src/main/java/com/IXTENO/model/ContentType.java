package com.IXTENO.model;

import java.util.Hashtable;

/**
 * Defines contact update content types.
 */
public enum ContentType {
    /** DisplayName recent update. */
    DisplayName("DisplayName"),

    /** PersonalMessage recent update. */
    PersonalMessage("PersonalMessage"),

    /** NowPlayingMessage recent update. */
    NowPlayingMessage("NowPlayingMessage"),

    /** Avatar recent update. */
    Avatar("Avatar"),

    /** Realtime location recent update. */
    RealtimeLocation("RealtimeLocation"),

    /** Shared URL recent update. */
    SharedUrl("SharedUrl"),

    /** Shared channel recent update. */
    SharedChannelPost("SharedChannelPost"),

    /** Partner app content recent update. */
    PartnerAppContent("PartnerAppContent"),

    /** Unspecified recent update. */
    Unspecified("");

    /**
     * The wire string for this constant. toString() returns it, so update() can round-trip the
     * type through fromString().
     */
    private final String value;
    private static Hashtable<String, ContentType> lookup;

    /**
     * Instantiates a contact update content type.
     * 
     * @param value Content type value.
     */
    ContentType(final String value) {
        this.value = value;
    }

    /**
     * Retrieves a contact update content type from a string value.
     * 
     * @param value The value to get a content type for.
     * @return The enum value corresponding to the string representation.
     */
    public static ContentType fromString(final String value) {
        // The table is built lazily on the first call. Concurrent first calls may each build an
        // identical table, and the last assignment wins. Unspecified is stored under "", so an
        // empty string maps to Unspecified.
        if (ContentType.lookup == null) {
            final Hashtable<String, ContentType> table = new Hashtable<String, ContentType>();
            for (final ContentType requestStatus : ContentType.values()) {
                table.put(requestStatus.value, requestStatus);
            }
            ContentType.lookup = table;
        }
        // A null or unrecognised value gives Unspecified, so this method never returns null.
        final ContentType result = (value != null) ? ContentType.lookup.get(value) : null;
        return (result != null) ? result : ContentType.Unspecified;
    }

    /**
     * @see java.lang.Enum#toString()
     */
    @Override
    public final String toString() {
        return this.value;
    }
}
