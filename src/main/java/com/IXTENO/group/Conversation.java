/*
 * Holds one conversation summary read from JSON and kept in a store through the Element interface,
 * keyed by its uri. readJson overwrites only fields whose keys are present, rebuilds the typing
 * list as a fresh list, maps the retention label through ExpiryPeriod.fromLabel and parses the two
 * counters from their text. copy duplicates the values and sync state, and equals and hashCode
 * compare every field including syncState.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Conversation implements Element
{
  public boolean canDelete = false;
  public boolean generalDiscussion = false;
  /**
   * Starts as the immutable empty list from Collections, so adding to it throws; readJson swaps in
   * a new ArrayList instead of adding to the current list.
   */
  public List<String> groupConversationStartedTyping = Collections.emptyList();
  public String groupUri = "";
  public boolean isUpdated = false;
  /**
   * fromLabel also returns Unspecified for any label it does not know, so an unrecognised JSON
   * value and a never-set value look the same.
   */
  public ExpiryPeriod keepMessagesFor = ExpiryPeriod.Unspecified;
  public String latestChatId = "";
  public String latestMessage = "";
  public String latestMessageId = "";
  public long latestTimestamp = 0;
  public String name = "";
  public long numMessages = 0;
  public String uri = "";
  public TriState syncState = TriState.MAYBE;

  public Conversation() {}

  private Conversation(Conversation source)
  {
    canDelete = source.canDelete;
    generalDiscussion = source.generalDiscussion;
    // The copy holds the same list instance; because readJson replaces the list rather than adding
    // to it, reading JSON into the copy leaves the source's list untouched.
    groupConversationStartedTyping = source.groupConversationStartedTyping;
    groupUri = source.groupUri;
    isUpdated = source.isUpdated;
    keepMessagesFor = source.keepMessagesFor;
    latestChatId = source.latestChatId;
    latestMessage = source.latestMessage;
    latestMessageId = source.latestMessageId;
    latestTimestamp = source.latestTimestamp;
    name = source.name;
    numMessages = source.numMessages;
    uri = source.uri;
    syncState = source.syncState;
  }

  @Override
  public final String getId()
  {
    return uri;
  }

  @Override
  public final void readJson(JSONObject json)
  {
    canDelete = json.optBoolean("canDelete", canDelete);
    generalDiscussion = json.optBoolean("generalDiscussion", generalDiscussion);
    // When the key is present the list is always replaced, even if its value is not an array:
    // optJSONArray then returns null and the field becomes an empty list. Each element goes
    // through optString, so ["a", 5] becomes "a" and "5".
    if (json.has("groupConversationStartedTyping")) {
      groupConversationStartedTyping = new ArrayList<String>();
      JSONArray jsonArray = json.optJSONArray("groupConversationStartedTyping");
      if (jsonArray != null) {
        for (int iN = 0; iN < jsonArray.length(); iN++) { groupConversationStartedTyping.add(jsonArray.optString(iN)); }
      }
    }
    groupUri = json.optString("groupUri", groupUri);
    isUpdated = json.optBoolean("isUpdated", isUpdated);
    // The current label is the default, so a missing key keeps the current period, but
    // unrecognised text such as "10 days" resets it to Unspecified.
    keepMessagesFor = ExpiryPeriod.fromLabel(json.optString("keepMessagesFor", keepMessagesFor.toString()));
    latestChatId = json.optString("latestChatId", latestChatId);
    latestMessage = json.optString("latestMessage", latestMessage);
    latestMessageId = json.optString("latestMessageId", latestMessageId);
    // {"latestTimestamp": 1700} gives 1700, a null or "" value gives 0, and non-numeric text
    // throws NumberFormatException out of readJson, leaving the fields assigned before it already
    // updated.
    if (json.has("latestTimestamp")) {
      String attributeValue = json.optString("latestTimestamp", "");
      latestTimestamp = (attributeValue.isEmpty()) ? 0 : Long.parseLong(attributeValue);
    }
    name = json.optString("name", name);
    if (json.has("numMessages")) {
      String attributeValue = json.optString("numMessages", "");
      numMessages = (attributeValue.isEmpty()) ? 0 : Long.parseLong(attributeValue);
    }
    uri = json.optString("uri", uri);
  }

  @Override
  public final Element copy()
  {
    return new Conversation(this);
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

    result = prime * result + (canDelete ? 1231 : 1237);
    result = prime * result + (generalDiscussion ? 1231 : 1237);
    // List.hashCode depends on element order, matching equals, which also compares the lists in
    // order.
    int arg = (groupConversationStartedTyping == null) ? 0 : groupConversationStartedTyping.hashCode();
    result = prime * result + arg;
    arg = (groupUri == null) ? 0 : groupUri.hashCode();
    result = prime * result + arg;
    result = prime * result + (isUpdated ? 1231 : 1237);
    arg = (keepMessagesFor == null) ? 0 : keepMessagesFor.hashCode();
    result = prime * result + arg;
    arg = (latestChatId == null) ? 0 : latestChatId.hashCode();
    result = prime * result + arg;
    arg = (latestMessage == null) ? 0 : latestMessage.hashCode();
    result = prime * result + arg;
    arg = (latestMessageId == null) ? 0 : latestMessageId.hashCode();
    result = prime * result + arg;
    // Both long counters are narrowed to their low 32 bits before mixing in.
    result = prime * result + (int)latestTimestamp;
    arg = (name == null) ? 0 : name.hashCode();
    result = prime * result + arg;
    result = prime * result + (int)numMessages;
    arg = (uri == null) ? 0 : uri.hashCode();
    result = prime * result + arg;
    arg = (syncState == null) ? 0 : syncState.hashCode();
    result = prime * result + arg;

    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    boolean result = true;

    if (this == obj) {
      // No change here
    } else if (obj == null) {
      result = false;
    } else if (getClass() != obj.getClass()) {
      result = false;
    } else {
      Conversation objConversation = (Conversation)obj;

      // A later field in an else-if group is compared only when the earlier ones matched; since
      // result never returns to true, the outcome equals comparing each field separately.
      if (canDelete != objConversation.canDelete) {
        result = false;
      } else if (generalDiscussion != objConversation.generalDiscussion) {
        result = false;
      } else if (groupConversationStartedTyping == null) {
        if (objConversation.groupConversationStartedTyping != null) {
          result = false;
        }
      } else if (!groupConversationStartedTyping.equals(objConversation.groupConversationStartedTyping)) {
        result = false;
      }
      if (groupUri == null) {
        if (objConversation.groupUri != null) {
          result = false;
        }
      } else if (!groupUri.equals(objConversation.groupUri)) {
        result = false;
      }
      if (isUpdated != objConversation.isUpdated) {
        result = false;
      } else if (keepMessagesFor == null) {
        if (objConversation.keepMessagesFor != null) {
          result = false;
        }
      } else if (!keepMessagesFor.equals(objConversation.keepMessagesFor)) {
        result = false;
      }
      if (latestChatId == null) {
        if (objConversation.latestChatId != null) {
          result = false;
        }
      } else if (!latestChatId.equals(objConversation.latestChatId)) {
        result = false;
      }
      if (latestMessage == null) {
        if (objConversation.latestMessage != null) {
          result = false;
        }
      } else if (!latestMessage.equals(objConversation.latestMessage)) {
        result = false;
      }
      if (latestMessageId == null) {
        if (objConversation.latestMessageId != null) {
          result = false;
        }
      } else if (!latestMessageId.equals(objConversation.latestMessageId)) {
        result = false;
      }
      if (latestTimestamp != objConversation.latestTimestamp) {
        result = false;
      } else if (name == null) {
        if (objConversation.name != null) {
          result = false;
        }
      } else if (!name.equals(objConversation.name)) {
        result = false;
      }
      if (numMessages != objConversation.numMessages) {
        result = false;
      } else if (uri == null) {
        if (objConversation.uri != null) {
          result = false;
        }
      } else if (!uri.equals(objConversation.uri)) {
        result = false;
      }
      // Because syncState takes part, a conversation and its copy become unequal once setState
      // gives one a different state.
      if (result && !syncState.equals(objConversation.syncState))
      {
        result = false;
      }
    }
    return result;
  }
}
