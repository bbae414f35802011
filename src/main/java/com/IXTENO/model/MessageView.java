/*
 * Records how one message was viewed, through hidden, screenshot and viewed flags and a view time,
 * as a store element keyed by the message id. readJson updates only the fields whose keys are
 * present, taking the message id from the "id" key. copy duplicates all fields via the private
 * constructor, and equals and hashCode cover every field including the TriState.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class MessageView implements Element {
   public boolean hidden = false;
   public String messageId = "";
   public boolean screenshot = false;
   public long viewTime = 0l;
   public boolean viewed = false;
   public TriState state = TriState.MAYBE;

   public MessageView() {
   }

   private MessageView(MessageView other) {
      hidden = other.hidden;
      messageId = other.messageId;
      screenshot = other.screenshot;
      viewTime = other.viewTime;
      viewed = other.viewed;
      state = other.state;
   }

   @Override
   public final String getId() {
      return messageId;
   }

   @Override
   public final void readJson(JSONObject json) {
      hidden = json.optBoolean("hidden", hidden);
      // The JSON key is "id", not "messageId"; an absent key keeps the current value.
      messageId = json.optString("id", messageId);
      screenshot = json.optBoolean("screenshot", screenshot);

      // viewTime is read as a double and truncated toward zero, so 1699.7 becomes 1699; a
      // non-numeric value gives 0 once the key is present.
      if (json.has("viewTime")) {
         viewTime = (long) json.optDouble("viewTime", 0);
      }

      viewed = json.optBoolean("viewed", viewed);
   }

   @Override
   public final Element copy() {
      return new MessageView(this);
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
      result = prime * result + (hidden ? 1231 : 1237);
      result = prime * result + (messageId == null ? 0 : messageId.hashCode());
      result = prime * result + (screenshot ? 1231 : 1237);
      // The long is cast to int, keeping its low 32 bits, so view times differing by a multiple of
      // 2^32 hash alike.
      result = prime * result + (int) viewTime;
      result = prime * result + (viewed ? 1231 : 1237);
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
         MessageView element = (MessageView) obj;

         if (hidden != element.hidden) {
            return false;
         }

         if (messageId == null) {
            if (element.messageId != null) {
               return false;
            }
         } else if (!messageId.equals(element.messageId)) {
            return false;
         }

         if (screenshot != element.screenshot) {
            return false;
         }

         if (viewTime != element.viewTime) {
            return false;
         }

         if (viewed != element.viewed) {
            return false;
         }

         // state participates, so identical views in two states compare unequal.
         if (!state.equals(element.state)) {
            return false;
         }

         return true;
      }
   }
}
