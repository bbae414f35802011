/*
 * Holds one notification as a store element: body, id, read flag, source id and title, filled by
 * partial JSON updates, plus a TriState sync status kept apart from that data. copy() goes through
 * the private copy constructor, and equals and hashCode cover all six fields, status included, so
 * a copy equals its source until one side changes.
 */
package com.IXTENO.model;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;
import org.json.JSONObject;

/**
 * A store element for a notification. status starts as MAYBE and changes only through setState.
 */
public class SystemMessage implements Element {
    public String body;
    public String id;
    public boolean read;
    public String sourceId;
    public String title;
    public TriState status;

    /**
     * This is the copy behind copy(). The new instance carries the same field values and status as
     * the source.
     */
    private SystemMessage(SystemMessage notification) {
        // The defaults set here are replaced at once by the source's values, nulls included. The
        // strings are shared by reference, which is harmless because Java strings are immutable.
        this.body = "";
        this.id = "";
        this.read = false;
        this.sourceId = "";
        this.title = "";
        this.status = TriState.MAYBE;
        this.body = notification.body;
        this.id = notification.id;
        this.read = notification.read;
        this.sourceId = notification.sourceId;
        this.title = notification.title;
        this.status = notification.status;
    }

    /**
     * A new message starts with empty strings, unread, and status MAYBE, so equals and hashCode
     * begin from non-null values.
     */
    public SystemMessage() {
        this.body = "";
        this.id = "";
        this.read = false;
        this.sourceId = "";
        this.title = "";
        this.status = TriState.MAYBE;
    }

    @Override // com.IXTENO.d.store.Element
    public final void setState(TriState state) {
        this.status = state;
    }

    @Override // com.IXTENO.d.store.Element
    public final TriState getState() {
        return this.status;
    }

    @Override // com.IXTENO.d.store.Element
    public final void readJson(JSONObject json) {
        // Each key falls back to the current value. A JSON holding only "read" changes the read
        // flag and leaves body, id, sourceId and title as they were. status is never read from
        // JSON, so the store's sync marker survives every update.
        this.body = json.optString("body", this.body);
        this.id = json.optString("id", this.id);
        this.read = json.optBoolean("read", this.read);
        this.sourceId = json.optString("sourceId", this.sourceId);
        this.title = json.optString("title", this.title);
    }

    @Override // com.IXTENO.d.store.Element
    public final Element copy() {
        return new SystemMessage(this);
    }

    @Override // com.IXTENO.d.store.Element
    public final String getId() {
        // The store key is the id read from JSON. A fresh instance reports the empty string until
        // readJson sets it.
        return this.id;
    }

    @Override
    public int hashCode() {
        int i;
        // This is a 31-multiplier chain over body, id, read (1231 for true, 1237 for false),
        // sourceId and title, with status added after the last multiply. Each null string counts
        // as 0. It covers the same fields equals compares, so equal messages hash alike.
        int result = ((((((((((1 * 31) + (this.body == null ? 0 : this.body.hashCode())) * 31) + (this.id == null ? 0 : this.id.hashCode())) * 31) + (this.read ? 1231 : 1237)) * 31) + (this.sourceId == null ? 0 : this.sourceId.hashCode())) * 31) + (this.title == null ? 0 : this.title.hashCode())) * 31;
        if (this.status != null) {
            i = this.status.hashCode();
        } else {
            i = 0;
        }
        return result + i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass() is compared rather than instanceof, so an instance of a subclass never equals
        // a SystemMessage.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SystemMessage other = (SystemMessage) obj;
        if (this.body == null) {
            if (other.body != null) {
                return false;
            }
        } else if (!this.body.equals(other.body)) {
            return false;
        }
        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }
        if (this.read != other.read) {
            return false;
        }
        if (this.sourceId == null) {
            if (other.sourceId != null) {
                return false;
            }
        } else if (!this.sourceId.equals(other.sourceId)) {
            return false;
        }
        if (this.title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!this.title.equals(other.title)) {
            return false;
        }
        // status is compared last, so two messages with identical data but different sync states,
        // for example MAYBE and another TriState, are unequal.
        if (!this.status.equals(other.status)) {
            return false;
        }
        return true;
    }
}
