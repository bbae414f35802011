/*
 * Builds a contactInvitationAccept command for an invitation id through RequestFactory. An
 * optional security answer can be added by chaining.
 */
package com.IXTENO.model;

public final class ContactInvitationAcceptRequest extends Command {
    ContactInvitationAcceptRequest(String id) {
        super("contactInvitationAccept");
        put("id", id);
    }

    public final ContactInvitationAcceptRequest withSecurityAnswer(String securityAnswer) {
        put("securityAnswer", securityAnswer);
        return this;
    }
}
