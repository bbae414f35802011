/*
 * Holds a single group message as a mutable record keyed by messageId, filled from JSON and
 * compared by value. readJson overwrites only the keys that are present, leaving the constructor
 * defaults or earlier values otherwise. The sync state starts as MAYBE and changes only through
 * setState, yet it still takes part in equals and hashCode.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

/**
 * Represents a single group message.
 */
public class GroupMessage implements Element
{
    public String message;
    public String messageId;
    public String senderUri;
    public long timestamp;
    public TriState syncState;

    public GroupMessage()
    {
        message = "";
        messageId = "";
        senderUri = "";
        timestamp = 0L;
        syncState = TriState.MAYBE;
    }

    /**
     * Backs copy() with a field-by-field copy of all five fields.
     */
    private GroupMessage(final GroupMessage other)
    {
        this.message = other.message;
        this.messageId = other.messageId;
        this.senderUri = other.senderUri;
        this.timestamp = other.timestamp;
        this.syncState = other.syncState;
    }

    @Override
    public final String getId()
    {
        return messageId;
    }

    /**
     * Missing string keys keep the current value, because that value is passed as the default.
     */
    @Override
    public final void readJson(final JSONObject jsonObject)
    {
        message = jsonObject.optString("message", message);
        messageId = jsonObject.optString("messageId", messageId);
        senderUri = jsonObject.optString("senderUri", senderUri);
        // The has check keeps the current timestamp when the key is absent. A present value is
        // read as text, and an empty string gives 0. Text that is not a whole number makes
        // parseLong throw NumberFormatException after the three strings are already updated.
        if(jsonObject.has("timestamp")) {
            final String timestampStr = jsonObject.optString("timestamp", "");
            timestamp = (timestampStr.isEmpty()) ? 0 : Long.parseLong(jsonObject.optString("timestamp", ""));
        }
    }

    @Override
    public final Element copy()
    {
        return new GroupMessage(this);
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
     * Combines all five fields with multiplier 31. The timestamp cast to int keeps only its low 32
     * bits.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        result = prime * result + ((messageId == null) ? 0 : messageId.hashCode());
        result = prime * result + ((senderUri == null) ? 0 : senderUri.hashCode());
        result = prime * result + (int) timestamp;
        result = prime * result + ((syncState == null) ? 0 : syncState.hashCode());
        return result;
    }

    /**
     * Returns true only when the exact class matches and all five fields match, sync state
     * included. Null strings equal only null.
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
        final GroupMessage other = (GroupMessage) obj;
        if(message == null) {
            if(other.message != null) {
                return false;
            }
        } else if(!message.equals(other.message)) {
            return false;
        }
        if(messageId == null) {
            if(other.messageId != null) {
                return false;
            }
        } else if(!messageId.equals(other.messageId)) {
            return false;
        }
        if(senderUri == null) {
            if(other.senderUri != null) {
                return false;
            }
        } else if(!senderUri.equals(other.senderUri)) {
            return false;
        }
        if(timestamp != other.timestamp) {
            return false;
        }
        if(!syncState.equals(other.syncState)) {
            return false;
        }

        return true;
    }
}
