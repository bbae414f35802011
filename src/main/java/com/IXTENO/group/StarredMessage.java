/*
 * Holds a starred message (favourite flag, text, sender, timestamp) as an Element whose id is
 * messageId. readJson merges a JSON object into the current fields, copy builds an independent
 * duplicate through the private constructor, and setState/getState carry a TriState marker that
 * equals and hashCode include alongside the data fields.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

public class StarredMessage implements Element
{
    public boolean isFavourite = false;
    public String message = "";
    public String messageId = "";
    public String senderUri = "";
    public long timestamp = 0L;

    public TriState syncState = TriState.MAYBE;

    public StarredMessage() {
    }

    private StarredMessage(StarredMessage src)
    {
        isFavourite = src.isFavourite;
        message = src.message;
        messageId = src.messageId;
        senderUri = src.senderUri;
        timestamp = src.timestamp;

        syncState = src.syncState;
    }

    @Override
    public final String getId()
    {
        // Empty until readJson reads a messageId key, so all fresh instances report the same id.
        return messageId;
    }

    @Override
    public final void readJson(JSONObject src)
    {
        isFavourite = src.optBoolean("isFavourite", isFavourite);
        message = src.optString("message", message);
        messageId = src.optString("messageId", messageId);
        senderUri = src.optString("senderUri", senderUri);
        // Guarded by has so a missing key keeps the old value; when present, optString turns a
        // JSON number or string into text for Long.parseLong, e.g. "42" gives 42L, while an empty
        // string yields 0L and non-numeric text throws NumberFormatException.
        if(src.has("timestamp")) {
            String timestamp = src.optString("timestamp", "");
            this.timestamp = timestamp.isEmpty() ? 0L : Long.parseLong(timestamp);
        }
    }

    @Override
    public final Element copy()
    {
        return new StarredMessage(this);
    }

    @Override
    public final void setState(TriState state)
    {
        syncState = state;
    }

    @Override
    public final TriState getState()
    {
        return syncState;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + (isFavourite ? 1231 : 1237);
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        result = prime * result + ((messageId == null) ? 0 : messageId.hashCode());
        result = prime * result + ((senderUri == null) ? 0 : senderUri.hashCode());
        // Only the low 32 bits of the long enter the hash, e.g. 4294967296L and 0L hash alike;
        // equals still tells them apart.
        result = prime * result + (int)timestamp;

        result = prime * result + ((syncState == null) ? 0 : syncState.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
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

        StarredMessage other = (StarredMessage)obj;
        if(isFavourite != other.isFavourite) {
            return false;
        }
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

        // syncState takes part in equality, so changing it through setState makes an otherwise
        // identical message unequal to a copy taken before.
        if(!syncState.equals(other.syncState)) {
            return false;
        }
        return true;
    }
}
