package com.IXTENO.group;

/**
 * Builds a groupInvitationSentRemove request for a single invitation id.
 */
public final class GroupInvitationSentRemove extends Request {

    public GroupInvitationSentRemove(String invitationId) {
        super("groupInvitationSentRemove");
        putParameter("invitationId", invitationId);
    }

}
