/*
 * Holds one channel post as a mutable Element keyed by id, with text fields, a crop rectangle kept
 * as a JSONObject, a failure reason, a timestamp and a verification state. readJson applies
 * partial updates from JSON, converting the failure reason through ChannelPostFailure.fromValue
 * and the timestamp from its string form, and leaves verification alone. copy goes through the
 * private copy constructor, and equals and hashCode cover every field, using JsonUtil helpers for
 * cropRect.
 */
package com.IXTENO.model;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.JsonUtil;
import com.IXTENO.util.TriState;
import org.json.JSONObject;

public class ChannelMessage implements Element {

    public ChannelMessage() {
    }

    /**
     * Only the cropRect reference is assigned, so the copy and the original share one JSONObject;
     * a change made through either is seen by both.
     */
    private ChannelMessage(ChannelMessage other_) {
        this.channelUri = other_.channelUri;
        this.content = other_.content;
        this.cropRect = other_.cropRect;
        this.externalId = other_.externalId;
        this.failureReason = other_.failureReason;
        this.id = other_.id;
        this.imageHash = other_.imageHash;
        this.imagePath = other_.imagePath;
        this.timestamp = other_.timestamp;
        this.title = other_.title;
        this.verification = other_.verification;

    }

    public   String channelUri = "";
    public   String content = "";
    /**
     * Kept as raw JSON, so its equality and hash go through JsonUtil rather than JSONObject's own
     * methods.
     */
    public   JSONObject cropRect = new JSONObject();
    public   String externalId = "";
    /**
     * Unspecified is the constant whose wire value is the empty string, and it is also what
     * fromValue returns for text it does not know.
     */
    public   ChannelPostFailure failureReason = ChannelPostFailure.Unspecified;
    public   String id = "";
    public   String imageHash = "";
    public   String imagePath = "";
    public   long timestamp = 0L;
    public   String title = "";
    public  TriState verification;
    
    {
        // Runs before every constructor body, so a new message starts as MAYBE until setState or
        // the copy constructor changes it.
        this.verification = TriState.MAYBE;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final void readJson(JSONObject json_) {
        this.channelUri = json_.optString("channelUri", this.channelUri);
        this.content = json_.optString("content", this.content);
        // optJSONObject yields null when the key is absent or its value is not an object. The
        // field takes whatever JsonUtil.merge returns for that value and the current rect.
        this.cropRect = JsonUtil.merge(json_.optJSONObject("cropRect"), this.cropRect);
        this.externalId = json_.optString("externalId", this.externalId);
        // The current reason's string is the fallback, so an absent key maps back through
        // fromValue to the same constant. Unrecognised text, such as "Quota", becomes Unspecified.
        this.failureReason = ChannelPostFailure.fromValue(json_.optString("failureReason", this.failureReason.toString()));
        this.id = json_.optString("id", this.id);
        this.imageHash = json_.optString("imageHash", this.imageHash);
        this.imagePath = json_.optString("imagePath", this.imagePath);
        // Only a present key changes timestamp. The value is read as a string, so the JSON number
        // 1500 and the string "1500" both give 1500L, "" gives 0, and other non-numeric text makes
        // Long.parseLong throw NumberFormatException.
        if (json_.has("timestamp")) {
            final String tempTimestamp_ = json_.optString("timestamp", "");
            this.timestamp = tempTimestamp_.isEmpty() ? 0 : Long.parseLong(tempTimestamp_);
        }
        this.title = json_.optString("title", this.title);
    }

    @Override
    public final Element copy() {
        return new ChannelMessage(this);
    }

    @Override
    public final void setState(final TriState state_) {
        this.verification = state_;
    }

    @Override
    public final TriState getState() {
        return this.verification;
    }

    @Override
    public int hashCode() {
        final int PRIME_ = 31;
        int hashcode_ = 1;
        hashcode_ = PRIME_ * hashcode_ + ((channelUri == null) ? 0 : channelUri.hashCode());
        hashcode_ = PRIME_ * hashcode_ + ((content == null) ? 0 : content.hashCode());
        // JsonUtil.jsonHash is used so that the hash goes with the JsonUtil.isEqual comparison in
        // equals.
        hashcode_ = PRIME_ * hashcode_ + ((cropRect == null) ? 0 : JsonUtil.jsonHash(cropRect));
        hashcode_ = PRIME_ * hashcode_ + ((externalId == null) ? 0 : externalId.hashCode());
        hashcode_ = PRIME_ * hashcode_ + ((failureReason == null) ? 0 : failureReason.hashCode());
        hashcode_ = PRIME_ * hashcode_ + ((id == null) ? 0 : id.hashCode());
        hashcode_ = PRIME_ * hashcode_ + ((imageHash == null) ? 0 : imageHash.hashCode());
        hashcode_ = PRIME_ * hashcode_ + ((imagePath == null) ? 0 : imagePath.hashCode());
        // The cast keeps only the low 32 bits of timestamp, so timestamps that differ only in
        // their high bits hash alike; equals still compares the full long.
        hashcode_ = PRIME_ * hashcode_ + (int) timestamp;
        hashcode_ = PRIME_ * hashcode_ + ((title == null) ? 0 : title.hashCode());
        hashcode_ = PRIME_ * hashcode_ + ((verification == null) ? 0 : verification.hashCode());
        return hashcode_;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing getClass rather than using instanceof means an instance of any subclass never
        // equals a ChannelMessage.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ChannelMessage other = (ChannelMessage) obj;
        if (channelUri == null) {
            if (other.channelUri != null) {
                return false;
            }
        } else if (!channelUri.equals(other.channelUri)) {
            return false;
        }
        if (content == null) {
            if (other.content != null) {
                return false;
            }
        } else if (!content.equals(other.content)) {
            return false;
        }
        if (cropRect == null) {
            if (other.cropRect != null) {
                return false;
            }
        } else if (!JsonUtil.isEqual(cropRect, other.cropRect)) {
            return false;
        }
        if (externalId == null) {
            if (other.externalId != null) {
                return false;
            }
        } else if (!externalId.equals(other.externalId)) {
            return false;
        }
        if (failureReason == null) {
            if (other.failureReason != null) {
                return false;
            }
        } else if (!failureReason.equals(other.failureReason)) {
            return false;
        }
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (imageHash == null) {
            if (other.imageHash != null) {
                return false;
            }
        } else if (!imageHash.equals(other.imageHash)) {
            return false;
        }
        if (imagePath == null) {
            if (other.imagePath != null) {
                return false;
            }
        } else if (!imagePath.equals(other.imagePath)) {
            return false;
        }
        if (timestamp != other.timestamp) {
            return false;
        }
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }
        if (!verification.equals(other.verification)) {
            return false;
        }
        return true;
    }
}
