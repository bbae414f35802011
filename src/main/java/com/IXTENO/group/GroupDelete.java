package com.IXTENO.group;

public final class GroupDelete extends Request {

    /**
     * Only the group URI is put.
     */
    public GroupDelete(String groupUri) {
        super("groupDelete");
        putParameter("groupUri", groupUri);
    }
    
}
