/*
 * Holds one group calendar event as public mutable fields. readJson fills the fields from JSON,
 * copy duplicates the event, and getState and setState track its sync status as a TriState.
 * readJson applies incoming JSON as a partial update: a key that is absent leaves the current
 * field value in place, so repeated calls layer changes onto the same instance. equals and
 * hashCode cover every field, including syncState, and compare the two JSON bodies through
 * JsonUtil, so two events that differ only in sync state are not equal.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.JsonUtil;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

/**
 * Calendar event for group calendar service
 */
public class CalendarEvent implements Element {

    /**
     * Serves as the element id returned by getId.
     */
    public String uri = "";
    public JSONObject recurrence = new JSONObject();
    public long recurrenceId = 0;
    public String subject = "";
    public String parentUri = "";
    public JSONObject conference = new JSONObject();
    public String syncVersion = "";
    public long start = 0;
    public long end = 0;
    public boolean allDayEvent = false;
    public TimeZoneId timezone = TimeZoneId.Unspecified;
    public String location = "";
    /**
     * Starts at -1, not 0, so a reminder of 0 read from JSON can be told apart from one that was
     * never set.
     */
    public long reminder = -1;
    public String notes = "";
    public Visibility sensitivity = Visibility.Unspecified;
    public FreeBusyStatus freeBusyStatus = FreeBusyStatus.Free;
    /**
     * Starts as MAYBE and is changed here only by setState or by copying another event.
     */
    public TriState syncState = TriState.MAYBE;

    public CalendarEvent() {
    }

    /**
     * Used only by copy. Each field is assigned by reference, so the conference and recurrence
     * JSONObjects are shared between the copy and its source: mutating one event's JSON also
     * changes the other's.
     */
    private CalendarEvent(CalendarEvent other) {
        this.allDayEvent = other.allDayEvent;
        this.conference = other.conference;
        this.end = other.end;
        this.freeBusyStatus = other.freeBusyStatus;
        this.location = other.location;
        this.notes = other.notes;
        this.parentUri = other.parentUri;
        this.recurrence = other.recurrence;
        this.recurrenceId = other.recurrenceId;
        this.reminder = other.reminder;
        this.sensitivity = other.sensitivity;
        this.start = other.start;
        this.subject = other.subject;
        this.syncVersion = other.syncVersion;
        this.timezone = other.timezone;
        this.uri = other.uri;
        this.syncState = other.syncState;
    }

    @Override
    public final String getId() {
        return uri;
    }

    @Override
    public final void readJson(JSONObject data) {
        // Each optX call passes the current field as its fallback, so a missing key or a value of
        // the wrong type keeps what was already there.
        this.allDayEvent = data.optBoolean("allDayEvent", allDayEvent);
        // Conference and recurrence are combined with JsonUtil.merge rather than replaced.
        // optJSONObject gives null when the key is absent or not an object.
        this.conference = JsonUtil.merge(data.optJSONObject("conference"), conference);
        // The has() guard keeps an absent key from resetting the field. A key that is present but
        // not numeric still sets the field to 0 through the 0.0 default. Fractions are truncated,
        // so 1700000000000.9 becomes 1700000000000.
        if (data.has("end")) {
            this.end = (long) data.optDouble("end", 0.0);
        }
        // Uses the current value's string form as the fallback, so an absent key maps back to the
        // same constant. Unknown text, including the empty string, yields Unspecified.
        this.freeBusyStatus = FreeBusyStatus.fromString(data.optString("freeBusyStatus", freeBusyStatus.toString()));
        this.location = data.optString("location", location);
        this.notes = data.optString("notes", this.notes);
        this.parentUri = data.optString("parentUri", parentUri);
        this.recurrence = JsonUtil.merge(data.optJSONObject("recurrence"), recurrence);
        if (data.has("recurrenceId")) {
            this.recurrenceId = (long) data.optDouble("recurrenceId", 0.0);
        }
        if (data.has("reminder")) {
            this.reminder = (long) data.optDouble("reminder", 0.0);
        }    
        // Follows the same pattern as freeBusyStatus: the fallback is the current value's string,
        // parsed back through Visibility.fromValue.
        this.sensitivity = Visibility.fromValue(data.optString("sensitivity", sensitivity.toString()));
        if (data.has("start")) {
            this.start = (long) data.optDouble("start", 0.0);
        }
        this.subject = data.optString("subject", subject);
        this.syncVersion = data.optString("syncVersion", syncVersion);
        // The timezone is parsed from the current value's string when the key is absent, in the
        // same way as sensitivity.
        this.timezone = TimeZoneId.fromZoneId(data.optString("timezone", timezone.toString()));
        this.uri = data.optString("uri", uri);
    }

    @Override
    public final Element copy() {
        // Returns a shallow copy built by the private constructor, so the two JSON fields remain
        // shared with this event.
        return new CalendarEvent(this);
    }

    @Override
    public final void setState(TriState state) {
        this.syncState = state;
    }

    @Override
    public final TriState getState() {
        return syncState;
    }
    
    @Override
    public int hashCode() {
        // Combines the fields with the usual multiply-by-31 scheme. The boolean maps to 1231 or
        // 1237, as in Boolean.hashCode. Each long is cast to int, keeping only its low 32 bits, so
        // times that differ only in their high bits add the same amount.
        final int prime = 31;
        int result = 1;
        result = prime * result + (allDayEvent ? 1231 : 1237);
        // Hashes the JSON through JsonUtil.jsonHash so that it stays consistent with the
        // JsonUtil.isEqual check in equals.
        result = prime * result + ((conference == null) ? 0 : JsonUtil.jsonHash(conference));
        result = prime * result + (int) end;
        result = prime * result + ((freeBusyStatus == null) ? 0 : freeBusyStatus.hashCode());
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        result = prime * result + ((notes == null) ? 0 : notes.hashCode());
        result = prime * result + ((parentUri == null) ? 0 : parentUri.hashCode());
        result = prime * result + ((recurrence == null) ? 0 : JsonUtil.jsonHash(recurrence));
        result = prime * result + (int) recurrenceId;
        result = prime * result + (int) reminder;
        result = prime * result + ((sensitivity == null) ? 0 : sensitivity.hashCode());
        result = prime * result + (int) start;
        result = prime * result + ((subject == null) ? 0 : subject.hashCode());
        result = prime * result + ((syncVersion == null) ? 0 : syncVersion.hashCode());
        result = prime * result + ((timezone == null) ? 0 : timezone.hashCode());
        result = prime * result + ((uri == null) ? 0 : uri.hashCode());
        result = prime * result + ((syncState == null) ? 0 : syncState.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so an instance of a subclass is never equal to a plain
        // CalendarEvent.
        if (getClass() != obj.getClass()) {
            return false;
        }
        CalendarEvent other = (CalendarEvent) obj;
        if (allDayEvent != other.allDayEvent) {
            return false;
        }
        // The JSON bodies are compared by content through JsonUtil.isEqual, not by reference.
        if (conference == null) {
            if (other.conference != null) {
                return false;
            }
        } else if (!JsonUtil.isEqual(conference, other.conference)) {
            return false;
        }
        if (end != other.end) {
            return false;
        }
        if (freeBusyStatus == null) {
            if (other.freeBusyStatus != null) {
                return false;
            }
        } else if (!freeBusyStatus.equals(other.freeBusyStatus)) {
            return false;
        }
        if (location == null) {
            if (other.location != null) {
                return false;
            }
        } else if (!location.equals(other.location)) {
            return false;
        }
        if (notes == null) {
            if (other.notes != null) {
                return false;
            }
        } else if (!notes.equals(other.notes)) {
            return false;
        }
        if (parentUri == null) {
            if (other.parentUri != null) {
                return false;
            }
        } else if (!parentUri.equals(other.parentUri)) {
            return false;
        }
        if (recurrence == null) {
            if (other.recurrence != null) {
                return false;
            }
        } else if (!JsonUtil.isEqual(recurrence, other.recurrence)) {
            return false;
        }        
        if (recurrenceId != other.recurrenceId) {
            return false;
        }
        if (reminder != other.reminder) {
            return false;
        }
        if (sensitivity == null) {
            if (other.sensitivity != null) {
                return false;
            }
        } else if (!sensitivity.equals(other.sensitivity)) {
            return false;
        }
        if (start != other.start) {
            return false;
        }
        if (subject == null) {
            if (other.subject != null) {
                return false;
            }
        } else if (!subject.equals(other.subject)) {
            return false;
        }
        if (syncVersion == null) {
            if (other.syncVersion != null) {
                return false;
            }
        } else if (!syncVersion.equals(other.syncVersion)) {
            return false;
        }
        if (timezone == null) {
            if (other.timezone != null) {
                return false;
            }
        } else if (!timezone.equals(other.timezone)) {
            return false;
        }
        if (uri == null) {
            if (other.uri != null) {
                return false;
            }
        } else if (!uri.equals(other.uri)) {
            return false;
        }
        // The sync state takes part in equality, so the same event in two different sync states
        // compares unequal.
        if (!syncState.equals(other.syncState)) {
            return false;
        }
        return true;
    }
}
