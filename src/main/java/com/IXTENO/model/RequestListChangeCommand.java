/*
 * Builds a requestListChange message carrying element JSON objects and the list type string.
 */
package com.IXTENO.model;

import java.util.List;

import org.json.JSONObject;

public final class RequestListChangeCommand extends Command {
    RequestListChangeCommand(List<JSONObject> list, String type) {
        super("requestListChange");
        put("elements", (List<?>) list);
        put("type", type);
    }
}
