/*
 * Builds a stopConversation message with the action's wire string and the conversation uri.
 */
package com.IXTENO.model;

public final class StopConversationCommand extends Command {
    StopConversationCommand(StopAction stopAction, String conversationUri) {
        super("stopConversation");
        put("action", stopAction.toString());
        put("conversationUri", conversationUri);
    }
}
