/*
 * Builds a requestListAdd message carrying element JSON objects and the list type string.
 */
package com.IXTENO.model;

import java.util.List;

import org.json.JSONObject;

public final class RequestListAddCommand extends Command {
    RequestListAddCommand(List<JSONObject> list, String type) {
        super("requestListAdd");
        put("elements", (List<?>) list);
        put("type", type);
    }
}
