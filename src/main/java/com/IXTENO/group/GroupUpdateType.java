/*
 * Maps update-type strings from stored JSON to enum constants. fromValue turns text into a
 * constant and toString gives the same text back, so GroupUpdate can pass the current type as a
 * fallback.
 */
package com.IXTENO.group;

import java.util.Hashtable;

public enum GroupUpdateType {
   SomebodyNewJoinsTheGroup("SomebodyNewJoinsTheGroup"),
   PicturePost("PicturePost"),
   PictureCommentPost("PictureCommentPost"),
   ListItemNew("ListItemNew"),
   ListItemChange("ListItemChange"),
   ListItemDeleted("ListItemDeleted"),
   ListItemCompleted("ListItemCompleted"),
   ListCommentPost("ListCommentPost"),
   PictureCaptionChange("PictureCaptionChange"),
   PictureLike("PictureLike"),
   CalendarEventNew("CalendarEventNew"),
   CalendarEventChange("CalendarEventChange"),
   Unspecified("");

   /**
    * Built on the first fromValue call with one entry per constant, keyed by its text.
    */
   private static Hashtable<String, GroupUpdateType> lookupTable;
   private final String value;

   private GroupUpdateType(String value) {
      this.value = value;
   }

   public static GroupUpdateType fromValue(String text) {
      if(lookupTable == null) {
         Hashtable<String, GroupUpdateType> table = new Hashtable<>();
         for(GroupUpdateType type : values()) {
            table.put(type.value, type);
         }

         lookupTable = table;
      }

      GroupUpdateType result;
      if(text != null) {
         result = lookupTable.get(text);
      } else {
         result = null;
      }

      // Null and unmatched text both fall back to Unspecified, e.g. fromValue("PictureShare")
      // returns Unspecified.
      if(result == null) {
         result = Unspecified;
      }

      return result;
   }

   @Override
   public final String toString() {
      return this.value;
   }
}
