package com.IXTENO.model;

/**
 * Where a conference invitation stands; the store's default is Pending.
 */
public enum InvitationStatus {
    Pending("Pending"),
    Accepted("Accepted"),
    Denied("Denied"),
    Unspecified("");

    /**
     * Exact, case-sensitive match; null or unrecognised text gives Unspecified.
     */
    public static InvitationStatus fromValue(final String value) {
        for (final InvitationStatus status : values()) {
            if (status != Unspecified && status.value.equals(value)) {
                return status;
            }
        }
        return Unspecified;
    }

    @Override
    public final String toString() {
        return value;
    }

    private InvitationStatus(final String value) {
        this.value = value;
    }

    private final String value;
}
