/*
 * A requestListChange message whose elements are the given JSON objects and whose type is the list
 * name.
 */
package com.IXTENO.ads;

import java.util.List;

import org.json.JSONObject;

public final class RequestListChangeRequest extends AdRequest
{
    RequestListChangeRequest(List<JSONObject> ids, String listName)
    {
        super("requestListChange");
        put("elements", ids);
        put("type", listName);
    }
}
