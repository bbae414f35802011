/*
 * Holds a promoted item as a store element keyed by its URI, with a content category and a
 * TriState. readJson updates the category and URI from JSON, copy duplicates through the private
 * constructor, and equals and hashCode compare category, URI and state.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class PromotedContent implements Element {
   public ContentCategory promotedType = ContentCategory.Unspecified;
   public String uri = "";
   public TriState state = TriState.MAYBE;

   public PromotedContent() {
   }

   private PromotedContent(PromotedContent other) {
      promotedType = other.promotedType;
      uri = other.uri;
      state = other.state;
   }

   @Override
   public final String getId() {
      // Two items with the same URI but different categories share this id.
      return uri;
   }

   @Override
   public final void readJson(JSONObject json) {
      // The current category's label is the fallback, so an absent key maps back to the same
      // category through fromLabel; an unlisted label such as "Music" or a wrong-case "art"
      // becomes Unspecified.
      promotedType = ContentCategory.fromLabel(json.optString("promotedType", promotedType.toString()));
      uri = json.optString("uri", uri);
   }

   @Override
   public final Element copy() {
      return new PromotedContent(this);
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
      result = prime * result + (promotedType == null ? 0 : promotedType.hashCode());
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
         PromotedContent element = (PromotedContent) obj;

         if (promotedType == null) {
            if (element.promotedType != null) {
               return false;
            }
         } else if (!promotedType.equals(element.promotedType)) {
            return false;
         }

         if (uri == null) {
            if (element.uri != null) {
               return false;
            }
         } else if (!uri.equals(element.uri)) {
            return false;
         }

         // state takes part in equality as well as in the hash.
         if (!state.equals(element.state)) {
            return false;
         }

         return true;
      }
   }
}
