/*
 * Base for every command in this package: holds one ShuntMessage whose type is fixed in the
 * constructor and whose JSON payload subclasses fill through put, while copy hands out a separate
 * message.
 */
package com.IXTENO.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.nativeservice.WrappedException;
import com.IXTENO.util.JsonUtil;

public class Command {
    ShuntMessage message;

    Command(String type) {
        this.message = new ShuntMessage(type, new JSONObject());
    }

    /**
     * Final, so subclass constructors that call it always run this version; the value goes through
     * JsonUtil.toJsonValue, and a repeated key replaces the earlier value.
     */
    public final void put(String key, Object value) {
        try {
            this.message.payload.put(key, JsonUtil.toJsonValue(value));
        } catch (JSONException e) {
            // put declares no checked exception, so the JSONException is rethrown wrapped.
            throw new WrappedException(e);
        }
    }

    /**
     * Builds a new ShuntMessage with the same type and the payload passed through
     * JsonUtil.deepCopy.
     */
    public ShuntMessage copy() {
        ShuntMessage shuntMessage = this.message;
        return new ShuntMessage(shuntMessage.type, JsonUtil.deepCopy(shuntMessage.payload));
    }
}
