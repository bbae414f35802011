package com.IXTENO.model;

import org.json.JSONObject;

/**
 * invitee is a JSONObject, unlike StartChannelChatCommand's string invitee.
 */
public final class StartChatCommand extends Command {
    StartChatCommand(String str, JSONObject jSONObject) {
        super("startChat");
        put("conversationUri", str);
        put("invitee", (Object) jSONObject);
    }
}
