/*
 * Pairs a uri with a timestamp as a store Element keyed by the uri; readJson updates each field
 * only when its key is present, and copy, equals and hashCode carry the sync state along with both
 * fields.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

public class TimedUri implements Element
{
  public long timestamp = 0;
  public String uri = "";
  public TriState syncState = TriState.MAYBE;

  public TimedUri() {}

  private TimedUri(TimedUri source)
  {
    timestamp = source.timestamp;
    uri = source.uri;
    syncState = source.syncState;
  }

  @Override
  public final String getId()
  {
    return uri;
  }

  @Override
  public final void readJson(JSONObject json)
  {
    // A present key is parsed from its text: 1700 or "1700" both give 1700, null or "" gives 0,
    // and other text throws NumberFormatException before uri is read.
    if (json.has("timestamp")) {
      String attributeValue = json.optString("timestamp", "");
      timestamp = (attributeValue.isEmpty()) ? 0 : Long.parseLong(attributeValue);
    }
    uri = json.optString("uri", uri);
  }

  @Override
  public final Element copy()
  {
    return new TimedUri(this);
  }

  @Override
  public final void setState(TriState syncState)
  {
    this.syncState = syncState;
  }

  @Override
  public final TriState getState()
  {
    return syncState;
  }

  @Override
  public int hashCode()
  {
    int prime = 31;
    int result = 1;

    // The cast drops the high 32 bits, so timestamps 0 and 4294967296 contribute alike.
    result = prime * result + (int)timestamp;
    int arg = (uri == null) ? 0 : uri.hashCode();
    result = prime * result + arg;
    arg = (syncState == null) ? 0 : syncState.hashCode();
    result = prime * result + arg;

    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    boolean result = true;

    if (this == obj) {
      // No change here
    } else if (obj == null) {
      result = false;
    } else if (getClass() != obj.getClass()) {
      result = false;
    } else {
      TimedUri objTimedUri = (TimedUri)obj;

      if (timestamp != objTimedUri.timestamp) {
        result = false;
      } else if (uri == null) {
        if (objTimedUri.uri != null) {
          result = false;
        }
      } else if (!uri.equals(objTimedUri.uri)) {
        result = false;
      }
      // Reached with result true only when timestamp and uri matched; differing sync states still
      // make the two unequal.
      if (result && !syncState.equals(objTimedUri.syncState))
      {
        result = false;
      }
    }
    return result;
  }
}
