/*
 * Builds a requestListMatching message with a JSON criteria object and the list type.
 */
package com.IXTENO.model;

import org.json.JSONObject;

public final class RequestListMatchingCommand extends Command {
    public RequestListMatchingCommand(JSONObject criteria, String type) {
        super("requestListMatching");
        put("criteria", criteria);
        put("type", type);
    }

    /**
     * Adds an optional cookie and returns this.
     */
    public final RequestListMatchingCommand withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
