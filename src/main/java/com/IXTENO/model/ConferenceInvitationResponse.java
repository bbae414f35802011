/*
 * Lists the answers that ConferenceInvitationResponseRequest sends as labels. Unspecified sends an
 * empty string.
 */
package com.IXTENO.model;

public enum ConferenceInvitationResponse {
    Accept("Accept"),
    Deny("Deny"),
    Unspecified("");
    
    private final String label;

    private ConferenceInvitationResponse(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
