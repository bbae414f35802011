/*
 * Builds a conferenceInvitationResponse command that pairs a request id with the answer's label.
 * It is created through RequestFactory.
 */
package com.IXTENO.model;

public final class ConferenceInvitationResponseRequest extends Command {
    ConferenceInvitationResponseRequest(String requestId, ConferenceInvitationResponse response) {
        super("conferenceInvitationResponse");
        put("requestId", requestId);
        put("response", response.toString());
    }
}
