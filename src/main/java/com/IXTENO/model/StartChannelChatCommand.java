/*
 * Builds a startChannelChat message; here the invitee is a plain string.
 */
package com.IXTENO.model;

public final class StartChannelChatCommand extends Command {
    public StartChannelChatCommand(String conversationUri, String invitee) {
        super("startChannelChat");
        put("conversationUri", conversationUri);
        put("invitee", invitee);
    }
}
