/*
 * Static helpers that build list change and list remove messages from a list of element JSON
 * objects and a list type name; the class is abstract and keeps no state.
 */
package com.IXTENO.ads;

import java.util.List;

import org.json.JSONObject;

/**
 * Factory class to create requestListChange and requestListRemove requests.
 */
public abstract class ListRequestFactory
{
    public static RequestListChangeRequest newListChange(List<JSONObject> ids, String listName)
    {
        return new RequestListChangeRequest(ids, listName);
    }

    public static RequestListRemoveRequest newListRemove(List<JSONObject> ids, String listName)
    {
        return new RequestListRemoveRequest(ids, listName);
    }
}
