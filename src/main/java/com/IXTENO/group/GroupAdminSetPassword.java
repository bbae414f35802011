package com.IXTENO.group;

/**
 * Builds a groupAdminSetPassword request; the password is sent under setAdministratorPassword.
 */
public final class GroupAdminSetPassword extends Request {

    public GroupAdminSetPassword(String groupUri, String password) {
        super("groupAdminSetPassword");
        putParameter("groupUri", groupUri);
        putParameter("setAdministratorPassword", password);
    }
    
}
