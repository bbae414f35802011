package com.IXTENO.group;

/**
 * Builds a groupListDelete request; the URI is sent as groupListUri.
 */
public final class GroupListDelete extends Request {

    GroupListDelete(String groupUri) {
        super("groupListDelete");
        putParameter("groupListUri", groupUri);
    }
}
