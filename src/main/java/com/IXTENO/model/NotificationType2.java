package com.IXTENO.model;

/**
 * The kind of a recent update (Notification3): what changed for the contact in userUri.
 */
public enum NotificationType2 {
    Avatar("Avatar"),
    DisplayName("DisplayName"),
    NewContact("NewContact"),
    NowPlayingMessage("NowPlayingMessage"),
    PersonalMessage("PersonalMessage"),
    Protected("Protected"),
    Unspecified("");

    /**
     * Exact, case-sensitive match; null or unrecognised text gives Unspecified, and
     * Notification3.readJson feeds toString back in to keep type when the key is absent.
     */
    public static NotificationType2 fromValue(final String value) {
        for (final NotificationType2 type : values()) {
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

    private NotificationType2(final String value) {
        this.value = value;
    }

    private final String value;
}
