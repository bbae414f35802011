package com.IXTENO.model;

import java.util.Hashtable;

/**
 * Defines contact update types.
 */
public enum RecentUpdateType {

    /** All recent updates. */
    All("All"),

    /** Contact invitation recent update. */
    ContactInvitation("ContactInvitation"),

    /** Now Playing recent update. */
    NowPlaying("NowPlaying"),

    /** Incoming message recent update. */
    IncomingMessage("IncomingMessage"),

    /** Outgoing message recent update. */
    OutgoingMessage("OutgoingMessage"),

    /** Display name recent update. */
    RecentUpdateDisplayName("RecentUpdateDisplayName"),

    /** Personal message recent update. */
    RecentUpdatePersonalMessage("RecentUpdatePersonalMessage"),

    /** Avatar update recent update. */
    RecentUpdateAvatar("RecentUpdateAvatar"),

    /** App recent update. */
    RecentUpdateApp("RecentUpdateApp"),

    /** Unspecified recent update. */
    Unspecified("");

    /**
     * The wire string for this constant. It is used both in RecentUpdateSubscription keys and in
     * update().
     */
    private final String value;

    private static Hashtable<String, RecentUpdateType> lookup;

    /**
     * Instantiates a contact update type.
     * 
     * @param value Content type value.
     */
    RecentUpdateType(final String value) {
        this.value = value;
    }

    /**
     * Retrieves a contact update type from a string value.
     * 
     * @param value The value to get a content type for.
     * @return The enum value corresponding to the string representation.
     */
    public static RecentUpdateType fromString(final String value) {
        // The table is built lazily on the first call. Concurrent first calls each build an
        // identical table, and the last assignment wins.
        if (RecentUpdateType.lookup == null) {
            final Hashtable<String, RecentUpdateType> table = new Hashtable<String, RecentUpdateType>();
            for (final RecentUpdateType requestStatus : RecentUpdateType.values()) {
                table.put(requestStatus.value, requestStatus);
            }
            RecentUpdateType.lookup = table;
        }

        // Null or unknown text gives Unspecified, and "" also maps to Unspecified through its
        // value. This method never returns null.
        final RecentUpdateType result = (value != null) ? RecentUpdateType.lookup.get(value) : null;
        return (result != null) ? result : RecentUpdateType.Unspecified;
    }

    /**
     * @see java.lang.Enum#toString()
     */
    @Override
    public final String toString() {
        return this.value;
    }
}
