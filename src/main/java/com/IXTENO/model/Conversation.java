/*
 * Models one conversation as a store element keyed by its conversationUri, holding channel flags,
 * participants, counters, a draft JSON object and a TriState. readJson applies a JSON object as a
 * partial update: each field changes only when its key is present, so repeated calls layer updates
 * onto the same instance. copy duplicates field references through the private constructor. equals
 * and hashCode compare every field including state, with the draft compared and hashed through
 * JsonUtil.
 */
package com.IXTENO.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.JsonUtil;
import com.IXTENO.util.TriState;

public class Conversation implements Element {
   public String channelUri = "";
   public String conversationUri = "";
   public DisableReason disableReason = DisableReason.Unspecified;
   public JSONObject draft = new JSONObject();
   public String externalId = "";
   /**
    * Starts as an immutable empty list; readJson replaces it with a new ArrayList before adding,
    * so the default itself is never mutated.
    */
   public List<String> initialParticipants = Collections.emptyList();
   public String invitor = "";
   public boolean isChannel = false;
   public boolean isChannelOwner = false;
   public boolean isConference = false;
   public boolean isEnabled = false;
   public boolean isProtected = false;
   public long lastMessage = 0l;
   public long messageTimestamp = 0l;
   public long numMessages = 0l;
   public String ownerUri = "";
   public List<String> participants = Collections.emptyList();
   public String subject = "";
   public boolean visible = true;
   public TriState state = TriState.MAYBE;

   public Conversation() {
   }

   /**
    * Assigns references, so the copy shares the original's draft JSONObject and participant lists;
    * reassigning a field on one instance leaves the other alone, but changing a shared object in
    * place shows through both.
    */
   private Conversation(Conversation other) {
      channelUri = other.channelUri;
      conversationUri = other.conversationUri;
      disableReason = other.disableReason;
      draft = other.draft;
      externalId = other.externalId;
      initialParticipants = other.initialParticipants;
      invitor = other.invitor;
      isChannel = other.isChannel;
      isChannelOwner = other.isChannelOwner;
      isConference = other.isConference;
      isEnabled = other.isEnabled;
      isProtected = other.isProtected;
      lastMessage = other.lastMessage;
      messageTimestamp = other.messageTimestamp;
      numMessages = other.numMessages;
      ownerUri = other.ownerUri;
      participants = other.participants;
      subject = other.subject;
      visible = other.visible;
      state = other.state;
   }

   /**
    * The store key is the conversation URI alone, so two instances with the same URI share an id
    * even when their other fields differ.
    */
   @Override
   public final String getId() {
      return conversationUri;
   }

   @Override
   public final void readJson(JSONObject json) {
      channelUri = json.optString("channelUri", channelUri);
      conversationUri = json.optString("conversationUri", conversationUri);
      // The current reason's text is the fallback, so an absent key round-trips through fromString
      // to the same constant; any text other than the one recognised value becomes Unspecified.
      disableReason = DisableReason.fromString(json.optString("disableReason", disableReason.toString()));
      // optJSONObject yields null when draft is absent or not a JSON object, and whatever
      // JsonUtil.merge returns replaces the stored draft.
      draft = JsonUtil.merge(json.optJSONObject("draft"), draft);
      externalId = json.optString("externalId", externalId);

      // Presence of the key, not of an array, triggers the reset: a key holding null or a
      // non-array value leaves an empty list, while an array is copied element by element with
      // optString, so a null entry becomes an empty string.
      if (json.has("initialParticipants")) {
         initialParticipants = new ArrayList<String>();
         JSONArray array = json.optJSONArray("initialParticipants");

         if (array != null) {
            for (int i = 0; i < array.length(); i++) {
               initialParticipants.add(array.optString(i));
            }
         }
      }

      invitor = json.optString("invitor", invitor);
      isChannel = json.optBoolean("isChannel", isChannel);
      isChannelOwner = json.optBoolean("isChannelOwner", isChannelOwner);
      isConference = json.optBoolean("isConference", isConference);
      isEnabled = json.optBoolean("isEnabled", isEnabled);
      isProtected = json.optBoolean("isProtected", isProtected);

      // Counters are read as text and parsed: "1700" or the number 1700 gives 1700, and a null or
      // empty value gives 0; text that is not a whole number, such as "1.5", makes Long.parseLong
      // throw NumberFormatException out of readJson, with earlier fields already updated.
      if (json.has("lastMessage")) {
         String text = json.optString("lastMessage", "");
         lastMessage = text.isEmpty() ? 0l : Long.parseLong(text);
      }

      if (json.has("messageTimestamp")) {
         String text = json.optString("messageTimestamp", "");
         messageTimestamp = text.isEmpty() ? 0l : Long.parseLong(text);
      }

      if (json.has("numMessages")) {
         String text = json.optString("numMessages", "");
         numMessages = text.isEmpty() ? 0l : Long.parseLong(text);
      }

      ownerUri = json.optString("ownerUri", ownerUri);

      // Same reset-then-fill rule as initialParticipants.
      if (json.has("participants")) {
         participants = new ArrayList<String>();
         JSONArray array = json.optJSONArray("participants");

         if (array != null) {
            for (int i = 0; i < array.length(); i++) {
               participants.add(array.optString(i));
            }
         }
      }

      subject = json.optString("subject", subject);
      // state is not read from JSON; it changes only through setState.
      visible = json.optBoolean("visible", visible);
   }

   @Override
   public final Element copy() {
      return new Conversation(this);
   }

   @Override
   public final void setState(TriState state) {
      this.state = state;
   }

   @Override
   public final TriState getState() {
      return state;
   }

   @Override
   public int hashCode() {
      int prime = 31;
      int result = 1;
      result = prime * result + (channelUri == null ? 0 : channelUri.hashCode());
      result = prime * result + (conversationUri == null ? 0 : conversationUri.hashCode());
      result = prime * result + (disableReason == null ? 0 : disableReason.hashCode());
      // The draft goes through JsonUtil.jsonHash here and JsonUtil.isEqual in equals; the two have
      // to agree for equal conversations to share a hash code.
      result = prime * result + (draft == null ? 0 : JsonUtil.jsonHash(draft));
      result = prime * result + (externalId == null ? 0 : externalId.hashCode());
      result = prime * result + (initialParticipants == null ? 0 : initialParticipants.hashCode());
      result = prime * result + (invitor == null ? 0 : invitor.hashCode());
      // Booleans contribute 1231 or 1237, the same values Boolean.hashCode uses.
      result = prime * result + (isChannel ? 1231 : 1237);
      result = prime * result + (isChannelOwner ? 1231 : 1237);
      result = prime * result + (isConference ? 1231 : 1237);
      result = prime * result + (isEnabled ? 1231 : 1237);
      result = prime * result + (isProtected ? 1231 : 1237);
      // Casting a long keeps only its low 32 bits: 4294967297 (2^32 + 1) contributes 1, the same
      // as a counter of 1, which only adds hash collisions since equals compares the full values.
      result = prime * result + (int) lastMessage;
      result = prime * result + (int) messageTimestamp;
      result = prime * result + (int) numMessages;
      result = prime * result + (ownerUri == null ? 0 : ownerUri.hashCode());
      result = prime * result + (participants == null ? 0 : participants.hashCode());
      result = prime * result + (subject == null ? 0 : subject.hashCode());
      result = prime * result + (visible ? 1231 : 1237);
      result = prime * result + ((state == null) ? 0 : state.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj == null) {
         return false;
      } else if (getClass() != obj.getClass()) {
         return false;
      } else {
         Conversation element = (Conversation) obj;

         // Each reference field is compared null-safely: two nulls match, a null against a value
         // does not.
         if (channelUri == null) {
            if (element.channelUri != null) {
               return false;
            }
         } else if (!channelUri.equals(element.channelUri)) {
            return false;
         }

         if (conversationUri == null) {
            if (element.conversationUri != null) {
               return false;
            }
         } else if (!conversationUri.equals(element.conversationUri)) {
            return false;
         }

         if (disableReason == null) {
            if (element.disableReason != null) {
               return false;
            }
         } else if (!disableReason.equals(element.disableReason)) {
            return false;
         }

         if (draft == null) {
            if (element.draft != null) {
               return false;
            }
         } else if (!JsonUtil.isEqual(draft, element.draft)) {
            return false;
         }

         if (externalId == null) {
            if (element.externalId != null) {
               return false;
            }
         } else if (!externalId.equals(element.externalId)) {
            return false;
         }

         if (initialParticipants == null) {
            if (element.initialParticipants != null) {
               return false;
            }
         } else if (!initialParticipants.equals(element.initialParticipants)) {
            return false;
         }

         if (invitor == null) {
            if (element.invitor != null) {
               return false;
            }
         } else if (!invitor.equals(element.invitor)) {
            return false;
         }

         if (isChannel != element.isChannel) {
            return false;
         } else if (isChannelOwner != element.isChannelOwner) {
            return false;
         } else if (isConference != element.isConference) {
            return false;
         } else if (isEnabled != element.isEnabled) {
            return false;
         } else if (isProtected != element.isProtected) {
            return false;
         } else if (lastMessage != element.lastMessage) {
            return false;
         } else if (messageTimestamp != element.messageTimestamp) {
            return false;
         } else if (numMessages != element.numMessages) {
            return false;
         }

         if (ownerUri == null) {
            if (element.ownerUri != null) {
               return false;
            }
         } else if (!ownerUri.equals(element.ownerUri)) {
            return false;
         }

         if (participants == null) {
            if (element.participants != null) {
               return false;
            }
         } else if (!participants.equals(element.participants)) {
            return false;
         }

         if (subject == null) {
            if (element.subject != null) {
               return false;
            }
         } else if (!subject.equals(element.subject)) {
            return false;
         }

         if (visible != element.visible) {
            return false;
         }

         // state takes part in equality, so the same conversation in two states compares unequal.
         if (!state.equals(element.state)) {
            return false;
         }

         return true;
      }
   }
}
