package com.IXTENO.group;

import org.json.JSONException;
import org.json.JSONObject;

import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.nativeservice.WrappedException;
import com.IXTENO.util.JsonUtil;

public class Request {
  ShuntMessage payload;
  /**
   * Every request starts with an empty JSON object that its parameters fill.
   */
  Request(String type) {
    payload = new ShuntMessage(type, new JSONObject());
  }

  // Converts the value to its JSON form and stores it in the message payload.
  final void putParameter(String key, Object value) {
    try {
      payload.payload.put(key, JsonUtil.toJsonValue(value));
    } catch (JSONException e) {
      // Rethrown unchecked so that constructors and setters need no throws clause.
      throw new WrappedException(e);
    }
  }
}
