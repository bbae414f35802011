package com.IXTENO.group;

/**
 * Builds a groupListStartNew request from a group URI and a list name.
 */
public final class GroupListStartNew extends Request {

    public GroupListStartNew(String groupUri, String name) {
        super("groupListStartNew");
        putParameter("groupUri", groupUri);
        putParameter("name", name);
    }
}
