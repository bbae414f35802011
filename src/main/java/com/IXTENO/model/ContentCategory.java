/*
 * Maps between category labels and enum constants: each constant carries its label, toString
 * returns it, and fromLabel looks labels up in a table filled from values() on first use.
 */
package com.IXTENO.model;

import java.util.Hashtable;

public enum ContentCategory {
   Art("Art"), Entertainment("Entertainment"), Lifestyle("Lifestyle"), Science("Science"), Technology("Technology"), Design("Design"), News("News"), Funny("Funny"), Sports("Sports"), Food("Food"),  Unspecified("");

   private static Hashtable<String, ContentCategory> categoriesByType;

   private final String type;

   private ContentCategory(String type) {
      this.type = type;
   }

   public static ContentCategory fromLabel(String type) {
      // built lazily and published only once complete
      if (categoriesByType == null) {
         Hashtable<String, ContentCategory> table = new Hashtable<String, ContentCategory>();
         for (ContentCategory category : values()) {
            table.put(category.type, category);
         }
         categoriesByType = table;
      }

      // Lookup is exact and case-sensitive, so "art", an unlisted label or null all resolve to
      // Unspecified.
      ContentCategory category = (type != null) ? categoriesByType.get(type): null;
      return (category != null) ? category : Unspecified;
   }

   @Override
   public final String toString() {
      return type;
   }
}
