/*
 * Holds one message as read from JSON: identifiers, text, sender, direction, timestamps and status
 * enums, plus a TriState set through setState that readJson never touches. readJson updates only
 * fields whose keys are present. It turns numeric ids and timestamps from strings into longs and
 * parses enum fields through their own parsers. The store key from getId combines the conversation
 * id and the message id, while equals and hashCode compare fields one by one, the ephemeral
 * settings through JsonUtil. copy gives a field-by-field duplicate that shares the same ephemeral
 * settings object.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.JsonUtil;
import com.IXTENO.util.TriState;

public class MessageInfo implements Element {
    public String adId = "";
    public String callEventId = "";
    public String channelInvitationId = "";
    public String confInviteRequestId = "";
    /**
     * Enum fields start at their Unspecified constant, or at Text for messageType, so a message
     * read without those keys keeps these values.
     */
    public ProtectionMode leftReason = ProtectionMode.Unspecified;
    public String conversationId = "";
    /**
     * Starts as an empty JSONObject; readJson replaces it with the JsonUtil.merge result rather
     * than assigning the raw JSON.
     */
    public JSONObject ephemeralSettings = new JSONObject();
    public String fileTransferId = "";
    /**
     * messageId and timestamp stay 0 until a non-empty value is read for their key.
     */
    public long messageId = 0;
    public boolean incoming = false;
    /**
     * Stays MAYBE until the JSON carries an isPriority key, after which it is YES or NO.
     */
    public TriState isPriority = TriState.MAYBE;
    public String locationId = "";
    public String message = "";
    public String pictureTransferId = "";
    public OutgoingState recallStatus = OutgoingState.Unspecified;
    public String senderUri = "";
    public DeliveryStatus deliveryStatus = DeliveryStatus.Unspecified;
    public String stickerId = "";
    public String textMessageContextId = "";
    public long timestamp = 0;
    public MessageType messageType = MessageType.Text;
    public String userKeyExchangeId = "";
    public TriState state = TriState.MAYBE;

    public MessageInfo() {
    }

    private MessageInfo(MessageInfo other) {
        this.adId = other.adId;
        this.callEventId = other.callEventId;
        this.channelInvitationId = other.channelInvitationId;
        this.confInviteRequestId = other.confInviteRequestId;
        this.leftReason = other.leftReason;
        this.conversationId = other.conversationId;
        // Copies the JSONObject reference, so the copy and the source share one settings object,
        // and changing its contents through either shows in both.
        this.ephemeralSettings = other.ephemeralSettings;
        this.fileTransferId = other.fileTransferId;
        this.messageId = other.messageId;
        this.incoming = other.incoming;
        this.locationId = other.locationId;
        this.message = other.message;
        this.pictureTransferId = other.pictureTransferId;
        this.recallStatus = other.recallStatus;
        this.senderUri = other.senderUri;
        this.deliveryStatus = other.deliveryStatus;
        this.stickerId = other.stickerId;
        this.textMessageContextId = other.textMessageContextId;
        this.timestamp = other.timestamp;
        this.messageType = other.messageType;
        this.userKeyExchangeId = other.userKeyExchangeId;
        this.state = other.state;
        this.isPriority = other.isPriority;
    }

    @Override
    public final String getId() {
        // conversationId "c9" and messageId 42 give "c9|42"; a messageId of 0 gives "c9|0".
        return this.conversationId + "|" + String.valueOf(this.messageId);
    }

    @Override
    public final void readJson(JSONObject jSONObject) {
        // Fallback timestamp used when the timestamp key holds an empty string.
        long j = 0;
        this.adId = jSONObject.optString("adId", this.adId);
        this.callEventId = jSONObject.optString("callEventId", this.callEventId);
        this.channelInvitationId = jSONObject.optString("channelInvitationId", this.channelInvitationId);
        this.confInviteRequestId = jSONObject.optString("confInviteRequestId", this.confInviteRequestId);
        // Enum fields pass the current value's text as the fallback, so a missing key feeds that
        // text back through the enum's parser; the leftReason key is confUserLeftReason.
        this.leftReason = ProtectionMode.fromString(jSONObject.optString("confUserLeftReason", this.leftReason.toString()));
        // The conversation id is stored under the short key conv.
        this.conversationId = jSONObject.optString("conv", this.conversationId);
        // optJSONObject gives null when the key is missing or not an object; that null and the
        // current settings both go to JsonUtil.merge.
        this.ephemeralSettings = JsonUtil.merge(jSONObject.optJSONObject("ephemeral"), this.ephemeralSettings);
        this.fileTransferId = jSONObject.optString("fileTransferId", this.fileTransferId);
        // Only a present id key changes messageId. Empty text sets it to 0, digits such as "42"
        // give 42, and any other text makes Long.parseLong throw NumberFormatException out of
        // readJson.
        if (jSONObject.has("id")) {
            String optString = jSONObject.optString("id", "");
            this.messageId = optString.isEmpty() ? 0 : Long.parseLong(optString);
        }
        this.incoming = jSONObject.optBoolean("incoming", this.incoming);
        // optBoolean gives false for a value that doesn't read as true, so any such present
        // isPriority becomes NO.
        if (jSONObject.has("isPriority")) {
            this.isPriority = jSONObject.optBoolean("isPriority") ? TriState.YES : TriState.NO;
        }
        this.locationId = jSONObject.optString("locationId", this.locationId);
        this.message = jSONObject.optString("message", this.message);
        this.pictureTransferId = jSONObject.optString("pictureTransferId", this.pictureTransferId);
        this.recallStatus = OutgoingState.fromString(jSONObject.optString("recallStatus", this.recallStatus.toString()));
        this.senderUri = jSONObject.optString("senderUri", this.senderUri);
        // The delivery status comes from the key status and the message type from the key type,
        // both parsed with fromValue.
        this.deliveryStatus = DeliveryStatus.fromValue(jSONObject.optString("status", this.deliveryStatus.toString()));
        this.stickerId = jSONObject.optString("stickerId", this.stickerId);
        this.textMessageContextId = jSONObject.optString("textMessageContextId", this.textMessageContextId);
        // Same rule as the id: a present empty timestamp resets it to 0 through j, a non-numeric
        // one throws NumberFormatException, and an absent key keeps the old value.
        if (jSONObject.has("timestamp")) {
            String optString2 = jSONObject.optString("timestamp", "");
            if (!optString2.isEmpty()) {
                j = Long.parseLong(optString2);
            }
            this.timestamp = j;
        }
        this.messageType = MessageType.fromValue(jSONObject.optString("type", this.messageType.toString()));
        this.userKeyExchangeId = jSONObject.optString("userKeyExchangeId", this.userKeyExchangeId);
    }

    @Override
    public final Element copy() {
        return new MessageInfo(this);
    }

    @Override
    public final void setState(TriState community) {
        this.state = community;
    }

    @Override
    public final TriState getState() {
        return this.state;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order with multiplier 31, a null counting as 0; the
        // first step gives (adId hash + 31) * 31.
        int hashCode = ((this.adId == null ? 0 : this.adId.hashCode()) + 31) * 31;
        hashCode = ((this.callEventId == null ? 0 : this.callEventId.hashCode()) + hashCode) * 31;
        hashCode = ((this.channelInvitationId == null ? 0 : this.channelInvitationId.hashCode()) + hashCode) * 31;
        hashCode = ((this.confInviteRequestId == null ? 0 : this.confInviteRequestId.hashCode()) + hashCode) * 31;
        hashCode = ((this.leftReason == null ? 0 : this.leftReason.hashCode()) + hashCode) * 31;
        hashCode = ((this.conversationId == null ? 0 : this.conversationId.hashCode()) + hashCode) * 31;
        // JSONObject has no content-based hashCode, so JsonUtil.jsonHash supplies one; it is
        // paired with JsonUtil.isEqual in equals.
        hashCode = ((this.ephemeralSettings == null ? 0 : JsonUtil.jsonHash(this.ephemeralSettings)) + hashCode) * 31;
        // The long messageId is cast to int, keeping only its low 32 bits, so 4294967297 (2^32 +
        // 1) contributes 1, the same as messageId 1.
        hashCode = (((this.fileTransferId == null ? 0 : this.fileTransferId.hashCode()) + hashCode) * 31 + (int) this.messageId) * 31;
        // incoming adds 1231 for true and 1237 for false, the values Boolean.hashCode uses.
        hashCode = ((this.incoming ? 1231 : 1237) + hashCode) * 31;
        hashCode = ((this.locationId == null ? 0 : this.locationId.hashCode()) + hashCode) * 31;
        hashCode = ((this.message == null ? 0 : this.message.hashCode()) + hashCode) * 31;
        hashCode = ((this.pictureTransferId == null ? 0 : this.pictureTransferId.hashCode()) + hashCode) * 31;
        hashCode = ((this.recallStatus == null ? 0 : this.recallStatus.hashCode()) + hashCode) * 31;
        hashCode = ((this.senderUri == null ? 0 : this.senderUri.hashCode()) + hashCode) * 31;
        hashCode = ((this.deliveryStatus == null ? 0 : this.deliveryStatus.hashCode()) + hashCode) * 31;
        hashCode = ((this.stickerId == null ? 0 : this.stickerId.hashCode()) + hashCode) * 31;
        // timestamp is folded the same way as messageId, through an int cast that keeps its low 32
        // bits.
        hashCode = (((this.textMessageContextId == null ? 0 : this.textMessageContextId.hashCode()) + hashCode) * 31 + (int) this.timestamp) * 31;
        hashCode = ((this.messageType == null ? 0 : this.messageType.hashCode()) + hashCode) * 31;
        // The state hash is added last without a further multiply, and a null state adds 0.
        return ((this.userKeyExchangeId == null ? 0 : this.userKeyExchangeId.hashCode()) + hashCode) * 31 + (this.state != null ? this.state.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            equal = false;
        } else if (getClass() != obj.getClass()) {
            equal = false;
        } else {
            // Fields are compared in declaration order, null matching only null, and the method
            // returns false at the first string or enum mismatch.
            MessageInfo messageInfo = (MessageInfo) obj;
            if (this.adId == null) {
                if (messageInfo.adId != null) {
                    return false;
                }
            } else if (!this.adId.equals(messageInfo.adId)) {
                return false;
            }
            if (this.callEventId == null) {
                if (messageInfo.callEventId != null) {
                    return false;
                }
            } else if (!this.callEventId.equals(messageInfo.callEventId)) {
                return false;
            }
            if (this.channelInvitationId == null) {
                if (messageInfo.channelInvitationId != null) {
                    return false;
                }
            } else if (!this.channelInvitationId.equals(messageInfo.channelInvitationId)) {
                return false;
            }
            if (this.confInviteRequestId == null) {
                if (messageInfo.confInviteRequestId != null) {
                    return false;
                }
            } else if (!this.confInviteRequestId.equals(messageInfo.confInviteRequestId)) {
                return false;
            }
            if (this.leftReason == null) {
                if (messageInfo.leftReason != null) {
                    return false;
                }
            } else if (!this.leftReason.equals(messageInfo.leftReason)) {
                return false;
            }
            if (this.conversationId == null) {
                if (messageInfo.conversationId != null) {
                    return false;
                }
            } else if (!this.conversationId.equals(messageInfo.conversationId)) {
                return false;
            }
            // ephemeralSettings is compared by content through JsonUtil.isEqual, since
            // JSONObject.equals compares identity only.
            if (this.ephemeralSettings == null) {
                if (messageInfo.ephemeralSettings != null) {
                    return false;
                }
            } else if (!JsonUtil.isEqual(this.ephemeralSettings, messageInfo.ephemeralSettings)) {
                return false;
            }
            if (this.fileTransferId == null) {
                if (messageInfo.fileTransferId != null) {
                    return false;
                }
            } else if (!this.fileTransferId.equals(messageInfo.fileTransferId)) {
                return false;
            }
            // messageId and incoming are checked before the remaining strings, and timestamp
            // before the last three fields. A mismatch there sets equal to false and skips the
            // rest.
            if (this.messageId != messageInfo.messageId) {
                equal = false;
            } else if (this.incoming != messageInfo.incoming) {
                equal = false;
            } else {
                if (this.locationId == null) {
                    if (messageInfo.locationId != null) {
                        return false;
                    }
                } else if (!this.locationId.equals(messageInfo.locationId)) {
                    return false;
                }
                if (this.message == null) {
                    if (messageInfo.message != null) {
                        return false;
                    }
                } else if (!this.message.equals(messageInfo.message)) {
                    return false;
                }
                if (this.pictureTransferId == null) {
                    if (messageInfo.pictureTransferId != null) {
                        return false;
                    }
                } else if (!this.pictureTransferId.equals(messageInfo.pictureTransferId)) {
                    return false;
                }
                if (this.recallStatus == null) {
                    if (messageInfo.recallStatus != null) {
                        return false;
                    }
                } else if (!this.recallStatus.equals(messageInfo.recallStatus)) {
                    return false;
                }
                if (this.senderUri == null) {
                    if (messageInfo.senderUri != null) {
                        return false;
                    }
                } else if (!this.senderUri.equals(messageInfo.senderUri)) {
                    return false;
                }
                if (this.deliveryStatus == null) {
                    if (messageInfo.deliveryStatus != null) {
                        return false;
                    }
                } else if (!this.deliveryStatus.equals(messageInfo.deliveryStatus)) {
                    return false;
                }
                if (this.stickerId == null) {
                    if (messageInfo.stickerId != null) {
                        return false;
                    }
                } else if (!this.stickerId.equals(messageInfo.stickerId)) {
                    return false;
                }
                if (this.textMessageContextId == null) {
                    if (messageInfo.textMessageContextId != null) {
                        return false;
                    }
                } else if (!this.textMessageContextId.equals(messageInfo.textMessageContextId)) {
                    return false;
                }
                if (this.timestamp != messageInfo.timestamp) {
                    equal = false;
                } else {
                    if (this.messageType == null) {
                        if (messageInfo.messageType != null) {
                            return false;
                        }
                    } else if (!this.messageType.equals(messageInfo.messageType)) {
                        return false;
                    }
                    if (this.userKeyExchangeId == null) {
                        if (messageInfo.userKeyExchangeId != null) {
                            return false;
                        }
                    } else if (!this.userKeyExchangeId.equals(messageInfo.userKeyExchangeId)) {
                        return false;
                    }
                    // State is compared last, so two messages with identical content but different
                    // TriState values are unequal.
                    if (!this.state.equals(messageInfo.state)) {
                        equal = false;
                    }
                }
            }
        }
        return equal;
    }
}
