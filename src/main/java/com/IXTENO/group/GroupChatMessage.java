/*
 * Holds one group chat message read from JSON, identified by its conversation uri joined to its
 * message id rather than by a single field. readJson updates only keys that appear, taking the
 * conversation from the "conv" key and the message kind through MessageType.fromLabel. copy
 * duplicates every field and the sync state, and equals and hashCode cover all fields including
 * syncState.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

public class GroupChatMessage implements Element
{
  public String conversationUri = "";
  public boolean incoming = false;
  public String message = "";
  public String messageId = "";
  public String pictureUri = "";
  public String senderUri = "";
  public String stickerId = "";
  public long timestamp = 0;
  public MessageType type = MessageType.Unknown;
  public TriState syncState = TriState.MAYBE;

  public GroupChatMessage() {}

  private GroupChatMessage(GroupChatMessage source)
  {
    conversationUri = source.conversationUri;
    incoming = source.incoming;
    message = source.message;
    messageId = source.messageId;
    pictureUri = source.pictureUri;
    senderUri = source.senderUri;
    stickerId = source.stickerId;
    timestamp = source.timestamp;
    type = source.type;
    syncState = source.syncState;
  }

  @Override
  public final String getId()
  {
    // Example: conversation "c1" and message id "42" give "c1|42"; with neither set the id is "|".
    return conversationUri + "|" + messageId;
  }

  @Override
  public final void readJson(JSONObject json)
  {
    // The JSON key is "conv" while the field is conversationUri; absent keys keep current values
    // here and below.
    conversationUri = json.optString("conv", conversationUri);
    incoming = json.optBoolean("incoming", incoming);
    message = json.optString("message", message);
    messageId = json.optString("messageId", messageId);
    pictureUri = json.optString("pictureUri", pictureUri);
    senderUri = json.optString("senderUri", senderUri);
    stickerId = json.optString("stickerId", stickerId);
    // Read as text then parsed: {"timestamp": 1700} gives 1700, null or "" gives 0, and
    // non-numeric text throws NumberFormatException after the earlier fields are already set.
    if (json.has("timestamp")) {
      String attributeValue = json.optString("timestamp", "");
      timestamp = (attributeValue.isEmpty()) ? 0 : Long.parseLong(attributeValue);
    }
    // The current type's label is the fallback, so a missing "type" key passes the existing label
    // back through fromLabel.
    type = MessageType.fromLabel(json.optString("type", type.toString()));
  }

  @Override
  public final Element copy()
  {
    return new GroupChatMessage(this);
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

    int arg = (conversationUri == null) ? 0 : conversationUri.hashCode();
    result = prime * result + arg;
    result = prime * result + (incoming ? 1231 : 1237);
    arg = (message == null) ? 0 : message.hashCode();
    result = prime * result + arg;
    arg = (messageId == null) ? 0 : messageId.hashCode();
    result = prime * result + arg;
    arg = (pictureUri == null) ? 0 : pictureUri.hashCode();
    result = prime * result + arg;
    arg = (senderUri == null) ? 0 : senderUri.hashCode();
    result = prime * result + arg;
    arg = (stickerId == null) ? 0 : stickerId.hashCode();
    result = prime * result + arg;
    // Only the low 32 bits of timestamp feed the hash; equal messages still hash alike because
    // equals compares the full value.
    result = prime * result + (int)timestamp;
    arg = (type == null) ? 0 : type.hashCode();
    result = prime * result + arg;
    arg = (syncState == null) ? 0 : syncState.hashCode();
    result = prime * result + arg;

    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    boolean result = true;

    // The identity, null and exact-class checks come first, so an instance of a subclass never
    // equals a GroupChatMessage.
    if (this == obj) {
      // No change here
    } else if (obj == null) {
      result = false;
    } else if (getClass() != obj.getClass()) {
      result = false;
    } else {
      GroupChatMessage objMessage = (GroupChatMessage)obj;

      if (conversationUri == null) {
        if (objMessage.conversationUri != null) {
          result = false;
        }
      } else if (!conversationUri.equals(objMessage.conversationUri)) {
        result = false;
      }
      // Each else-if pair compares its second field only when the first matched, which gives the
      // same result as separate checks because result never returns to true.
      if (incoming != objMessage.incoming) {
        result = false;
      } else if (message == null) {
        if (objMessage.message != null) {
          result = false;
        }
      } else if (!message.equals(objMessage.message)) {
        result = false;
      }
      if (messageId == null) {
        if (objMessage.messageId != null) {
          result = false;
        }
      } else if (!messageId.equals(objMessage.messageId)) {
        result = false;
      }
      if (pictureUri == null) {
        if (objMessage.pictureUri != null) {
          result = false;
        }
      } else if (!pictureUri.equals(objMessage.pictureUri)) {
        result = false;
      }
      if (senderUri == null) {
        if (objMessage.senderUri != null) {
          result = false;
        }
      } else if (!senderUri.equals(objMessage.senderUri)) {
        result = false;
      }
      if (stickerId == null) {
        if (objMessage.stickerId != null) {
          result = false;
        }
      } else if (!stickerId.equals(objMessage.stickerId)) {
        result = false;
      }
      if (timestamp != objMessage.timestamp) {
        result = false;
      } else if (type == null) {
        if (objMessage.type != null) {
          result = false;
        }
      } else if (!type.equals(objMessage.type)) {
        result = false;
      }
      // Equality includes syncState, so the same message in two sync states counts as different.
      if (result && !syncState.equals(objMessage.syncState))
      {
        result = false;
      }
    }
    return result;
  }
}
