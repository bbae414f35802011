/*
 * Records changes to one list as a mutable element whose id is the list's uri, filled from JSON
 * and compared by value. readJson overwrites only the keys that are present, so repeated calls
 * merge updates onto the constructor defaults of false, empty strings and 0. The sync state starts
 * as MAYBE and is not read from JSON. It changes only through setState, yet equals and hashCode
 * include it.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

/**
 * This struct represents an update to a list.
 */
public class ListUpdate implements Element
{
    /**
     * True if list comments have been updated. Defaults to false.
     */
    public boolean isListCommentsUpdated;
    /**
     * True if the list has been updated. Defaults to false.
     */
    public boolean isListUpdated;
    /**
     * ID of the latest item.
     */
    public String latestItemId;
    /**
     * Timestamp of the latest item.
     */
    public long latestItemTimestamp;
    /**
     * Name of the list.
     */
    public String name;
    /**
     * URI of the list.
     */
    public String uri;
    /**
     * The state being synced.
     */
    public TriState syncState;

    public ListUpdate()
    {
        isListCommentsUpdated = false;
        isListUpdated = false;
        latestItemId = "";
        latestItemTimestamp = 0L;
        name = "";
        uri = "";
        syncState = TriState.MAYBE;
    }

    /**
     * Backs copy() with a field-by-field copy of all seven fields.
     */
    private ListUpdate(final ListUpdate other)
    {
        this.isListCommentsUpdated = other.isListCommentsUpdated;
        this.isListUpdated = other.isListUpdated;
        this.latestItemId = other.latestItemId;
        this.latestItemTimestamp = other.latestItemTimestamp;
        this.name = other.name;
        this.uri = other.uri;
        this.syncState = other.syncState;
    }

    /**
     * Returns uri, which stays empty until JSON supplying a uri has been read. Until then, every
     * such instance has the same id.
     */
    @Override
    public final String getId()
    {
        return uri;
    }

    @Override
    public final void readJson(final JSONObject jsonObject)
    {
        isListCommentsUpdated = jsonObject.optBoolean("isListCommentsUpdated", isListCommentsUpdated);
        isListUpdated = jsonObject.optBoolean("isListUpdated", isListUpdated);
        latestItemId = jsonObject.optString("latestItemId", latestItemId);
        // The has check keeps the current latestItemTimestamp when the key is absent. A present
        // value is read as text, so 1700000000 parses to the same long and an empty string gives
        // 0. Non-integer text makes parseLong throw NumberFormatException after the three fields
        // above were set.
        if(jsonObject.has("latestItemTimestamp")) {
            final String timestampStr = jsonObject.optString("latestItemTimestamp", "");
            latestItemTimestamp = (timestampStr.isEmpty()) ? 0 : Long.parseLong(jsonObject.optString("latestItemTimestamp", ""));
        }
        // Read after the timestamp, so a parse failure above leaves name and uri at their previous
        // values.
        name = jsonObject.optString("name", name);
        uri = jsonObject.optString("uri", uri);
    }

    @Override
    public final Element copy()
    {
        return new ListUpdate(this);
    }

    @Override
    public final void setState(final TriState state)
    {
        syncState = state;
    }

    @Override
    public final TriState getState()
    {
        return syncState;
    }

    /**
     * Mixes all seven fields with multiplier 31. The timestamp's cast to int keeps only its low 32
     * bits, so 4294967297 hashes like 1.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + (isListCommentsUpdated ? 1231 : 1237);
        result = prime * result + (isListUpdated ? 1231 : 1237);
        result = prime * result + ((latestItemId == null) ? 0 : latestItemId.hashCode());
        result = prime * result + (int) latestItemTimestamp;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((uri == null) ? 0 : uri.hashCode());
        result = prime * result + ((syncState == null) ? 0 : syncState.hashCode());
        return result;
    }

    /**
     * Requires the exact same class and equal values in all seven fields. Null strings equal only
     * null, and a different sync state alone makes the result false.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if(this == obj) {
            return true;
        }
        if(obj == null) {
            return false;
        }
        if(getClass() != obj.getClass()) {
            return false;
        }
        final ListUpdate other = (ListUpdate) obj;
        if(isListCommentsUpdated != other.isListCommentsUpdated) {
            return false;
        }
        if(isListUpdated != other.isListUpdated) {
            return false;
        }
        if(latestItemId == null) {
            if(other.latestItemId != null) {
                return false;
            }
        } else if(!latestItemId.equals(other.latestItemId)) {
            return false;
        }
        if(latestItemTimestamp != other.latestItemTimestamp) {
            return false;
        }
        if(name == null) {
            if(other.name != null) {
                return false;
            }
        } else if(!name.equals(other.name)) {
            return false;
        }
        if(uri == null) {
            if(other.uri != null) {
                return false;
            }
        } else if(!uri.equals(other.uri)) {
            return false;
        }
        if(!syncState.equals(other.syncState)) {
            return false;
        }

        return true;
    }
}
