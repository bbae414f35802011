package com.IXTENO.group;

/**
 * Builds a groupClearSplatGroupList request keyed by a groupUri parameter.
 */
public final class GroupClearSplatGroupList extends Request {

    public GroupClearSplatGroupList(String uri) {
        super("groupClearSplatGroupList");
        putParameter("groupUri", uri);
    }
}
