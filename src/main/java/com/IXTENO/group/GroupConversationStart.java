package com.IXTENO.group;

/**
 * Builds a groupConversationStart request from a group URI and a conversation name. A cookie can
 * optionally be chained on.
 */
public final class GroupConversationStart extends Request {

    public GroupConversationStart(String groupUri, String name) {
        super("groupConversationStart");
        putParameter("groupUri", groupUri);
        putParameter("name", name);
    }

    public final GroupConversationStart withCookie(String cookie) {
        putParameter("cookie", cookie);
        return this;
    }
    
}
