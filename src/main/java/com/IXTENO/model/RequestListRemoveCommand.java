/*
 * Builds a requestListRemove message carrying element JSON objects and the list type string.
 */
package com.IXTENO.model;

import java.util.List;

import org.json.JSONObject;

public final class RequestListRemoveCommand extends Command {
    RequestListRemoveCommand(List<JSONObject> list, String type) {
        super("requestListRemove");
        put("elements", (List<?>) list);
        put("type", type);
    }
}
