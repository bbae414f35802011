package com.IXTENO.model;

/**
 * The kind of a recent update (RecentUpdate): what changed for the contact in userUri.
 */
public enum ContactUpdateType {
    Avatar("Avatar"),
    DisplayName("DisplayName"),
    NewContact("NewContact"),
    NowPlayingMessage("NowPlayingMessage"),
    PersonalMessage("PersonalMessage"),
    Protected("Protected"),
    Unspecified("");

    /**
     * Exact, case-sensitive match; null or unrecognised text gives Unspecified, and
     * RecentUpdate.readJson feeds toString back in to keep type when the key is absent.
     */
    public static ContactUpdateType fromValue(final String value) {
        for (final ContactUpdateType type : values()) {
            if (type != Unspecified && type.value.equals(value)) {
                return type;
            }
        }
        return Unspecified;
    }

    @Override
    public final String toString() {
        return value;
    }

    private ContactUpdateType(final String value) {
        this.value = value;
    }

    private final String value;
}
