/*
 * Builds a groupAdminRequestByPassword request from a group URI and a password.
 */
package com.IXTENO.group;

public final class GroupAdminRequestByPassword extends Request {

    public GroupAdminRequestByPassword(String groupUri, String password) {
        super("groupAdminRequestByPassword");
        putParameter("groupUri", groupUri);
        putParameter("password", password);
    }
    
}
