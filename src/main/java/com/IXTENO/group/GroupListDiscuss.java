package com.IXTENO.group;

/**
 * Builds a groupListDiscuss request from a group list URI and a message text.
 */
public final class GroupListDiscuss extends Request {

    public GroupListDiscuss(String groupList, String message) {
        super("groupListDiscuss");
        putParameter("groupListUri", groupList);
        putParameter("message", message);
        
    }
}
