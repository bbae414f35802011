package com.IXTENO.group;

/**
 * Builds a groupClearSplatInvitation request; an invitation id can optionally be added by
 * chaining.
 */
public final class GroupClearSplatInvitation extends Request {
    public GroupClearSplatInvitation() {
        super("groupClearSplatInvitation");
    }
    
    public final GroupClearSplatInvitation withInvitationId(String id) {
        putParameter("invitationId", id);
        return this;
    }
}
