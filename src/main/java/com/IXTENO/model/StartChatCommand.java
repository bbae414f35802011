/*
 * Builds a startChat message; here the invitee is a JSON object, not a string.
 */
package com.IXTENO.model;

import org.json.JSONObject;

public final class StartChatCommand extends Command {
    StartChatCommand(String conversationUri, JSONObject invitee) {
        super("startChat");
        put("conversationUri", conversationUri);
        put("invitee", (Object) invitee);
    }
}
