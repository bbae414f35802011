/*
 * Builds a "requestListAdd" message from a list of JSON elements and a list type, with an optional
 * id chained on.
 */
package com.IXTENO.group;

import java.util.List;

import org.json.JSONObject;

public final class RequestListAddRequest extends Request {
  public RequestListAddRequest(List<JSONObject> elements, String type) {
    super("requestListAdd");
    putParameter("elements", elements);
    putParameter("type", type);
  }

  /**
   * Calling this again overwrites the earlier id, because it uses the same key.
   */
  @Deprecated
  public final RequestListAddRequest setId(String id) {
    putParameter("id", id);
    return this;
  }
}
