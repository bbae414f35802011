/*
 * Builds a startConference message with the conversation uri and a list of invitee JSON objects.
 */
package com.IXTENO.model;

import java.util.List;

import org.json.JSONObject;

public final class StartConferenceCommand extends Command {
    public StartConferenceCommand(String conversationUri, List<JSONObject> list) {
        super("startConference");
        put("conversationUri", conversationUri);
        put("invitees", (List<?>) list);
    }

    /**
     * Adds the protect flag as a JSON boolean; returns this for chaining.
     */
    public final StartConferenceCommand withProtect(boolean protect) {
        put("protect", Boolean.valueOf(protect));
        return this;
    }
}
