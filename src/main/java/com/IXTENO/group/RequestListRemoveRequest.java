/*
 * Builds a "requestListRemove" message from JSON elements and a type; only this package can
 * construct it.
 */
package com.IXTENO.group;

import java.util.List;

import org.json.JSONObject;

public final class RequestListRemoveRequest extends Request {
  RequestListRemoveRequest(List<JSONObject> elements, String type) {
    super("requestListRemove");
    putParameter("elements", elements);
    putParameter("type", type);
  }

  /**
   * Calling this again overwrites the earlier id, because it uses the same key.
   */
  @Deprecated
  public final RequestListRemoveRequest setId(String id) {
    putParameter("id", id);
    return this;
  }
}
