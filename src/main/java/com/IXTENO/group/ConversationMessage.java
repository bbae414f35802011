/*
 * Holds one conversation message as plain public fields and lets it act as an Element: readJson
 * fills or updates fields from a JSON object, getId exposes messageId as the key, copy makes a
 * field-by-field duplicate, and setState/getState carry a TriState sync marker. Each readJson step
 * falls back to the field's current value, so a key absent from the JSON leaves that field
 * unchanged and repeated calls merge partial objects into one instance. equals and hashCode cover
 * every field including syncState, so the same message in two sync states compares unequal.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

public class ConversationMessage implements Element
{
    public boolean incoming = false;
    public String message = "";
    public String messageId = "";
    public String pictureUri = "";
    public String senderUri = "";
    public String stickerId = "";
    public long timestamp = 0L;
    /**
     * Starts as Unknown, not Unspecified; readJson turns an unrecognised label into Unspecified
     * only when the type key is present, otherwise it keeps the current value.
     */
    public MessageType type = MessageType.Unknown;

    public TriState syncState = TriState.MAYBE;

    public ConversationMessage() {
    }

    /**
     * Reassigns each field from src, and Strings are immutable, so later assignments on either
     * instance stay independent; being private, callers outside the class duplicate through copy
     * instead.
     */
    private ConversationMessage(ConversationMessage src)
    {
        incoming = src.incoming;
        message = src.message;
        messageId = src.messageId;
        pictureUri = src.pictureUri;
        senderUri = src.senderUri;
        stickerId = src.stickerId;
        timestamp = src.timestamp;
        type = src.type;

        syncState = src.syncState;
    }

    @Override
    public final String getId()
    {
        return messageId;
    }

    @Override
    public final void readJson(JSONObject src)
    {
        incoming = src.optBoolean("incoming", incoming);
        message = src.optString("message", message);
        messageId = src.optString("messageId", messageId);
        pictureUri = src.optString("pictureUri", pictureUri);
        senderUri = src.optString("senderUri", senderUri);
        stickerId = src.optString("stickerId", stickerId);
        // The timestamp is read as text so a JSON number and a numeric string parse alike, e.g.
        // 1700000000000 or "1700000000000" both give 1700000000000L; an empty string gives 0L and
        // non-numeric text makes Long.parseLong throw NumberFormatException.
        if(src.has("timestamp")) {
            String timestamp = src.optString("timestamp", "");
            this.timestamp = timestamp.isEmpty() ? 0L : Long.parseLong(timestamp);
        }
        // An absent key feeds the current type's own label back through fromLabel, which maps
        // every label to its constant, so the type is kept; a present but unmatched label,
        // compared case-sensitively, becomes Unspecified.
        type = MessageType.fromLabel(src.optString("type", type.toString()));
    }

    @Override
    public final Element copy()
    {
        return new ConversationMessage(this);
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
        result = prime * result + (incoming ? 1231 : 1237);
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        result = prime * result + ((messageId == null) ? 0 : messageId.hashCode());
        result = prime * result + ((pictureUri == null) ? 0 : pictureUri.hashCode());
        result = prime * result + ((senderUri == null) ? 0 : senderUri.hashCode());
        result = prime * result + ((stickerId == null) ? 0 : stickerId.hashCode());
        // The cast keeps only the low 32 bits, e.g. 4294967296L contributes 0 just like 0L; equals
        // still compares the full long, so equal objects keep equal hashes.
        result = prime * result + (int)timestamp;
        result = prime * result + ((type == null) ? 0 : type.hashCode());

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

        ConversationMessage other = (ConversationMessage)obj;
        if(incoming != other.incoming) {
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
        if(pictureUri == null) {
            if(other.pictureUri != null) {
                return false;
            }
        } else if(!pictureUri.equals(other.pictureUri)) {
            return false;
        }
        if(senderUri == null) {
            if(other.senderUri != null) {
                return false;
            }
        } else if(!senderUri.equals(other.senderUri)) {
            return false;
        }
        if(stickerId == null) {
            if(other.stickerId != null) {
                return false;
            }
        } else if(!stickerId.equals(other.stickerId)) {
            return false;
        }
        if(timestamp != other.timestamp) {
            return false;
        }
        if(type == null) {
            if(other.type != null) {
                return false;
            }
        } else if(!type.equals(other.type)) {
            return false;
        }

        if(!syncState.equals(other.syncState)) {
            return false;
        }
        return true;
    }
}
