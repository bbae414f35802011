/*
 * Builds an inviteToConference message adding the given invitee JSON objects to the conversation
 * at conversationUri.
 */
package com.IXTENO.model;

import java.util.List;

import org.json.JSONObject;

public final class InviteToConferenceCommand extends Command {
    InviteToConferenceCommand(String conversationUri, List<JSONObject> list) {
        super("inviteToConference");
        put("conversationUri", conversationUri);
        put("invitees", (List<?>) list);
    }
}
