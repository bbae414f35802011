/*
 * Builds a "requestListChange" message from JSON elements and a type; only this package can
 * construct it.
 */
package com.IXTENO.group;

import java.util.List;

import org.json.JSONObject;

public final class RequestListChangeRequest extends Request {
  RequestListChangeRequest(List<JSONObject> elements, String type) {
    super("requestListChange");
    putParameter("elements", elements);
    putParameter("type", type);
  }

  /**
   * Returns the same instance so the optional id chains after construction.
   */
  public final RequestListChangeRequest setId(String id) {
    putParameter("id", id);
    return this;
  }
}
