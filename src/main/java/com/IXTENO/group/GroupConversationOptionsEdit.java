package com.IXTENO.group;

/**
 * Builds a groupConversationOptionsEdit request. The retention is sent as keepMessagesFor in its
 * string form, so it must be non-null.
 */
public final class GroupConversationOptionsEdit extends Request {

    public GroupConversationOptionsEdit(String uri, ExpiryPeriod messageRetention) {
        super("groupConversationOptionsEdit");
        putParameter("conversationUri", uri);
        putParameter("keepMessagesFor", messageRetention.toString());
    }
}
