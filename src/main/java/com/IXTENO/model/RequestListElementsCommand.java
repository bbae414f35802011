/*
 * Builds a requestListElements message naming elements of the given list type.
 */
package com.IXTENO.model;

import java.util.List;

import org.json.JSONObject;

public final class RequestListElementsCommand extends Command {
    RequestListElementsCommand(List<JSONObject> list, String type) {
        super("requestListElements");
        put("elements", (List<?>) list);
        put("type", type);
    }

    /**
     * Adds an optional cookie and returns this.
     */
    public final RequestListElementsCommand withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
