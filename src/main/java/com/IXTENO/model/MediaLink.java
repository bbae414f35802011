/*
 * Wraps a single URI as a store element whose id is the URI itself, plus a TriState managed
 * through setState and getState. readJson replaces the URI only when the key is present, copy
 * builds a duplicate through the private constructor, and equals and hashCode compare both the URI
 * and the state.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class MediaLink implements Element {
   public String uri = "";
   public TriState state = TriState.MAYBE;

   public MediaLink() {
   }

   private MediaLink(MediaLink other) {
      uri = other.uri;
      state = other.state;
   }

   @Override
   public final String getId() {
      return uri;
   }

   @Override
   public final void readJson(JSONObject json) {
      // optString keeps the current URI when "uri" is absent or null, so an empty JSON object
      // changes nothing.
      uri = json.optString("uri", uri);
   }

   @Override
   public final Element copy() {
      return new MediaLink(this);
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
      result = prime * result + (uri == null ? 0 : uri.hashCode());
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
         MediaLink element = (MediaLink) obj;

         if (uri == null) {
            if (element.uri != null) {
               return false;
            }
         } else if (!uri.equals(element.uri)) {
            return false;
         }

         // state is part of equality, so the same URI in two states is unequal.
         if (!state.equals(element.state)) {
            return false;
         }

         return true;
      }
   }
}
