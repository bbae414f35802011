/*
 * Builds a groupInvitationResponse request. The response type is sent as its string form, which is
 * empty for Unspecified, and a security response can optionally be chained on.
 */
package com.IXTENO.group;

public final class GroupInvitationResponse extends Request {

    GroupInvitationResponse(String invitation, InvitationResponseType response) {
        super("groupInvitationResponse");
        putParameter("invitationId", invitation);
        putParameter("responseType", response.toString());
    }
    
    public final GroupInvitationResponse withSecurityResponse(String securityResponse) {
        putParameter("securityResponse", securityResponse);
        return this;
    }
}
