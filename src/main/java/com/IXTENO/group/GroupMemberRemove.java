package com.IXTENO.group;

/**
 * Builds a groupMemberRemove request from a contact URI and a group URI.
 */
public final class GroupMemberRemove extends Request {

    public GroupMemberRemove(String contactUri, String groupUri) {
        super("groupMemberRemove");
        putParameter("contactUri", contactUri);
        putParameter("groupUri", groupUri);
    }
    
}
