/*
 * Holds a store element that pairs a channel URI with an id, plus a TriState set through setState.
 * readJson overwrites only the fields whose keys are present, and copy makes a field-for-field
 * duplicate through the private constructor. getId joins both strings into one key. Equality and
 * hashing cover both strings and the state, so two keys that differ only in state are unequal.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class ChannelKey implements Element {
   public String channelUri = "";
   public String id = "";
   public TriState state = TriState.MAYBE;

   public ChannelKey() {
   }

   private ChannelKey(ChannelKey other) {
      channelUri = other.channelUri;
      id = other.id;
      state = other.state;
   }

   @Override
   public final String getId() {
      // Joins the two parts with a '|' separator: channelUri "chan" and id "7" give "chan|7".
      return channelUri + '|' + id;
   }

   @Override
   public final void readJson(JSONObject json) {
      // optString falls back to the current value when the key is absent, so a partial JSON object
      // leaves the other fields unchanged; state is never read from JSON.
      channelUri = json.optString("channelUri", channelUri);
      id = json.optString("id", id);
   }

   @Override
   public final Element copy() {
      return new ChannelKey(this);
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
      result = prime * result + (id == null ? 0 : id.hashCode());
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
         ChannelKey element = (ChannelKey) obj;

         if (channelUri == null) {
            if (element.channelUri != null) {
               return false;
            }
         } else if (!channelUri.equals(element.channelUri)) {
            return false;
         }

         if (id == null) {
            if (element.id != null) {
               return false;
            }
         } else if (!id.equals(element.id)) {
            return false;
         }

         if (!state.equals(element.state)) {
            return false;
         }

         return true;
      }
   }
}
