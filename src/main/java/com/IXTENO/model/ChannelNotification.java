/*
 * Holds one channel notification as a mutable record that readJson updates key by key, leaving a
 * field unchanged when its key is absent. count and timestamp are read as text and parsed to long.
 * The sourceId object is combined with the current one through JsonUtil.merge, and type is mapped
 * to a NotificationType. equals and hashCode cover every field plus the TriState state, using
 * JsonUtil for the JSONObject field.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.JsonUtil;
import com.IXTENO.util.TriState;

public class ChannelNotification implements Element {
    @Override
    public final String getId() {
        return id;
    }
    
    @Override
    public final void readJson(final JSONObject json) {
        // A present but empty count gives 0, and "7" gives 7; other text makes Long.parseLong
        // throw NumberFormatException, which stops readJson partway, after id and the fields
        // before it are already set.
        count = json.has("count") ? json.optString("count", "").isEmpty() ? 0 : Long.parseLong(json.optString("count", "")) : count;
        id = json.optString("id", id);
        read = json.optBoolean("read", read);
        // optJSONObject yields null when the key is missing or its value is not an object; the
        // existing sourceId is passed alongside so merge can combine the two.
        sourceId = JsonUtil.merge(json.optJSONObject("sourceId"), sourceId);
        timestamp = json.has("timestamp") ? json.optString("timestamp", "").isEmpty() ? 0 : Long.parseLong(json.optString("timestamp", "")) : timestamp;
        // With no type key, the current type's text is fed back and maps to the same constant;
        // unknown or differently cased text becomes Unspecified.
        type = NotificationType.fromValue(json.optString("type", type.toString()));
    }
    
    @Override
    public final Element copy() {
        return new ChannelNotification(this);
    }
    
    @Override
    public final void setState(final TriState state) {
        this.state = state;
    }
    
    @Override
    public final TriState getState() {
        return state;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int)count;
        result = prime * result + (id == null ? 0 : id.hashCode());
        result = prime * result + (read ? 1231 : 1237);
        // The JSONObject is hashed through JsonUtil.jsonHash and, in equals, compared through
        // JsonUtil.isEqual instead of its own methods.
        result = prime * result + (sourceId == null ? 0 : JsonUtil.jsonHash(sourceId));
        result = prime * result + (int)timestamp;
        result = prime * result + (type == null ? 0 : type.hashCode());
        result = prime * result + (state == null ? 0 : state.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ChannelNotification other = (ChannelNotification)obj;
        if (count != other.count)
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (read != other.read)
            return false;
        if (sourceId == null) {
            if (other.sourceId != null)
                return false;
        } else if (!JsonUtil.isEqual(sourceId, other.sourceId))
            return false;
        if (timestamp != other.timestamp)
            return false;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        if (!state.equals(other.state))
            return false;
        return true;
    }
    
    public ChannelNotification() {
    }
    
    private ChannelNotification(final ChannelNotification other) {
        count = other.count;
        id = other.id;
        read = other.read;
        // sourceId is copied by reference, so a change made inside that JSONObject shows in both
        // the copy and the original until readJson assigns either one a new object.
        sourceId = other.sourceId;
        timestamp = other.timestamp;
        type = other.type;
        state = other.state;
    }
    
    public long count = 0;
    public String id = "";
    public boolean read = false;
    public JSONObject sourceId = new JSONObject();
    public long timestamp = 0;
    public NotificationType type = NotificationType.Unspecified;
    
    /**
     * MAYBE until setState replaces it; readJson does not touch it.
     */
    public TriState state = TriState.MAYBE;
}
