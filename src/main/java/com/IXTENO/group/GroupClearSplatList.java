/*
 * Builds a groupClearSplatList request for a single list URI.
 */
package com.IXTENO.group;

public final class GroupClearSplatList extends Request {

    public GroupClearSplatList(String uri) {
        super("groupClearSplatList");
        putParameter("listUri", uri);
    }
}
