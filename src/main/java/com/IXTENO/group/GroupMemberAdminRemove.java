package com.IXTENO.group;

/**
 * Builds a groupMemberAdminRemove request from a contact URI and a group URI.
 */
public final class GroupMemberAdminRemove extends Request {

    public GroupMemberAdminRemove(String contactUri, String groupUri) {
        super("groupMemberAdminRemove");
        putParameter("contactUri", contactUri);
        putParameter("groupUri", groupUri);

    }
}
