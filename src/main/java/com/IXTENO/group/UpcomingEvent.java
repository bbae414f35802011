/*
 * Holds one event record read from JSON, with start and end values, subject, location, parent uri,
 * recurrence fields and two flags, keyed in the store by its uri. readJson updates only present
 * keys and parses the three long fields from text; copy, equals and hashCode cover every field
 * plus the sync state.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

public class UpcomingEvent implements Element
{
  public boolean allDayEvent = false;
  public long end = 0;
  public boolean isUnread = false;
  public String location = "";
  public String parentUri = "";
  public long recurrenceId = 0;
  public boolean recurring = false;
  public long start = 0;
  public String subject = "";
  public String uri = "";
  public TriState syncState = TriState.MAYBE;

  public UpcomingEvent() {}

  /**
   * Copies every field including syncState, so a copy starts in the same sync state as its source.
   */
  private UpcomingEvent(UpcomingEvent source)
  {
    allDayEvent = source.allDayEvent;
    end = source.end;
    isUnread = source.isUnread;
    location = source.location;
    parentUri = source.parentUri;
    recurrenceId = source.recurrenceId;
    recurring = source.recurring;
    start = source.start;
    subject = source.subject;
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
    allDayEvent = json.optBoolean("allDayEvent", allDayEvent);
    // end, recurrenceId and start share one pattern: the value is taken as text and parsed, so
    // 1700 or "1700" gives 1700, null or "" gives 0, and non-numeric text throws
    // NumberFormatException, leaving fields before it already updated.
    if (json.has("end")) {
      String attributeValue = json.optString("end", "");
      end = (attributeValue.isEmpty()) ? 0 : Long.parseLong(attributeValue);
    }
    isUnread = json.optBoolean("isUnread", isUnread);
    location = json.optString("location", location);
    parentUri = json.optString("parentUri", parentUri);
    if (json.has("recurrenceId")) {
      String attributeValue = json.optString("recurrenceId", "");
      recurrenceId = (attributeValue.isEmpty()) ? 0 : Long.parseLong(attributeValue);
    }
    recurring = json.optBoolean("recurring", recurring);
    if (json.has("start")) {
      String attributeValue = json.optString("start", "");
      start = (attributeValue.isEmpty()) ? 0 : Long.parseLong(attributeValue);
    }
    subject = json.optString("subject", subject);
    // uri is read last, so a parse failure in any earlier numeric field leaves the id unchanged.
    uri = json.optString("uri", uri);
  }

  @Override
  public final Element copy()
  {
    return new UpcomingEvent(this);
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

    result = prime * result + (allDayEvent ? 1231 : 1237);
    // The three long fields are narrowed to their low 32 bits before being mixed in.
    result = prime * result + (int)end;
    result = prime * result + (isUnread ? 1231 : 1237);
    int arg = (location == null) ? 0 : location.hashCode();
    result = prime * result + arg;
    arg = (parentUri == null) ? 0 : parentUri.hashCode();
    result = prime * result + arg;
    result = prime * result + (int)recurrenceId;
    result = prime * result + (recurring ? 1231 : 1237);
    result = prime * result + (int)start;
    arg = (subject == null) ? 0 : subject.hashCode();
    result = prime * result + arg;
    arg = (uri == null) ? 0 : uri.hashCode();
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
      UpcomingEvent other = (UpcomingEvent)obj;

      // This chain stops at the first mismatch among allDayEvent, end, isUnread and location;
      // parentUri and uri get their own checks, and a second chain covers recurrenceId, recurring,
      // start and subject.
      if (allDayEvent != other.allDayEvent) {
        result = false;
      } else if (end != other.end) {
        result = false;
      } else if (isUnread != other.isUnread) {
        result = false;
      } else if (location == null) {
        if (other.location != null) {
          result = false;
        }
      } else if (!location.equals(other.location)) {
        result = false;
      }
      if (parentUri == null) {
        if (other.parentUri != null) {
          result = false;
        }
      } else if (!parentUri.equals(other.parentUri)) {
        result = false;
      }
      if (recurrenceId != other.recurrenceId) {
        result = false;
      } else if (recurring != other.recurring) {
        result = false;
      } else if (start != other.start) {
        result = false;
      } else if (subject == null) {
        if (other.subject != null) {
          result = false;
        }
      } else if (!subject.equals(other.subject)) {
        result = false;
      }
      if (uri == null) {
        if (other.uri != null) {
          result = false;
        }
      } else if (!uri.equals(other.uri)) {
        result = false;
      }
      // Compared only when all other fields matched, so two otherwise identical events with
      // different states are unequal.
      if (result && !syncState.equals(other.syncState))
      {
        result = false;
      }
    }
    return result;
  }
}
