package com.IXTENO.group;

/**
 * Builds a groupClearSplatInvitationSent request; an invitation id can optionally be added, and
 * the method returns this for chaining.
 */
public final class GroupClearSplatInvitationSent extends Request {
    public GroupClearSplatInvitationSent() {
        super("groupClearSplatInvitationSent");
    }
    
    public final GroupClearSplatInvitationSent withInvitationId(String id) {
        putParameter("invitationId", id);
        return this;
    }
}
