package com.IXTENO.model;

import org.json.JSONObject;

/**
 * Takes a single criteria object instead of an elements list; cookie is optional.
 */
public final class RequestListMatchingCommand extends Command {
    public RequestListMatchingCommand(JSONObject jSONObject, String str) {
        super("requestListMatching");
        put("criteria", jSONObject);
        put("type", str);
    }

    public final RequestListMatchingCommand withCookie(String str) {
        put("cookie", str);
        return this;
    }
}
