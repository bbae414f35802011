package com.IXTENO.group;

/**
 * Builds a groupMemberAdminAdd request from a contact URI and a group URI, in that order.
 */
public final class GroupMemberAdminAdd extends Request {

    GroupMemberAdminAdd(String contactUri, String groupUri) {
        super("groupMemberAdminAdd");
        putParameter("contactUri", contactUri);
        putParameter("groupUri", groupUri);
    }
    
}
