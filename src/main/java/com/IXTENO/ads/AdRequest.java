/*
 * Base of outgoing ad messages: the constructor makes a typed message with an empty JSON payload,
 * which subclass constructors then fill through put.
 */
package com.IXTENO.ads;

import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.nativeservice.WrappedException;
import com.IXTENO.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for all ad requests
 */
public class AdRequest
{
    ShuntMessage request;

    AdRequest(String aType)
    {
        request = new ShuntMessage(aType, new JSONObject());
    }

    final void put(String aKey, Object aValue)
    {
        try
        {
            request.payload.put(aKey, JsonUtil.toJsonValue(aValue));
        }
        catch (JSONException cause)
        {
            // Rethrown unchecked so that callers of put need not catch JSONException.
            throw new WrappedException(cause);
        }
    }
}
