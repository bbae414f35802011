package com.IXTENO.model;

/**
 * invitee here is a plain string, whereas StartChatCommand sends a JSON object.
 */
public final class StartChannelChatCommand extends Command {
    public StartChannelChatCommand(String str, String str2) {
        super("startChannelChat");
        put("conversationUri", str);
        put("invitee", str2);
    }
}
