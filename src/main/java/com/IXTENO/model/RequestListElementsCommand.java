package com.IXTENO.model;

import java.util.List;

import org.json.JSONObject;

/**
 * Uses elements and type as in RequestListAddCommand; cookie is added only through withCookie.
 */
public final class RequestListElementsCommand extends Command {
    RequestListElementsCommand(List<JSONObject> list, String str) {
        super("requestListElements");
        put("elements", (List<?>) list);
        put("type", str);
    }

    public final RequestListElementsCommand withCookie(String str) {
        put("cookie", str);
        return this;
    }
}
