package com.IXTENO.group;

/**
 * Builds a groupMemberInvite request from a group URI and an invitee. It is created through
 * RequestFactory.inviteMember. The optional message, vanity pin, auto-accept hash and security
 * question and answer are chained on, each put only when its method is called.
 */
public final class GroupMemberInvite extends Request {

    GroupMemberInvite(String groupUri, String invitee) {
        super("groupMemberInvite");
        putParameter("groupUri", groupUri);
        putParameter("invitee", invitee);
    }

    public final GroupMemberInvite withAutoAcceptHash(String autoAcceptHash) {
        putParameter("autoAcceptHash", autoAcceptHash);
        return this;
    }
    
    public final GroupMemberInvite withInviteeVanityPin(String inviteeVanityPin) {
        putParameter("inviteeVanityPin", inviteeVanityPin);
        return this;
    }

    public final GroupMemberInvite withMessage(String message) {
        putParameter("message", message);
        return this;
    }
    
    public final GroupMemberInvite withSecurityAnswer(String securityAnswer) {
        putParameter("securityAnswer", securityAnswer);
        return this;
    }
    
    public final GroupMemberInvite withSecurityQuestion(String securityQuestion) {
        putParameter("securityQuestion", securityQuestion);
        return this;
    }
}
