/*
 * Builds a groupClearSplatConversation request; it is created through
 * RequestFactory.clearSplatConversation.
 */
package com.IXTENO.group;

public final class GroupClearSplatConversation extends Request {

    GroupClearSplatConversation(String conversationUri) {
        super("groupClearSplatConversation");
        putParameter("conversationUri", conversationUri);
    }
    
}
