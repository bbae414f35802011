/*
 * Same shape as the list change message, but typed requestListRemove for removing the given
 * elements.
 */
package com.IXTENO.ads;

import java.util.List;

import org.json.JSONObject;

public final class RequestListRemoveRequest extends AdRequest
{
    RequestListRemoveRequest(List<JSONObject> ids, String listName)
    {
        super("requestListRemove");
        put("elements", ids);
        put("type", listName);
    }
}
