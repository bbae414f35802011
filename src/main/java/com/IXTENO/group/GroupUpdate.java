/*
 * Holds one group activity entry for the element store: readJson fills its fields from a JSON
 * object, copy returns a new instance with the same values, and getId gives updateId, the key
 * registered for the groupUpdates list. The confirmed tri-state is changed only through setState
 * and is never read from JSON. equals compares every field including confirmed, and hashCode mixes
 * the same fields so equal objects hash alike.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

public class GroupUpdate implements Element {
   public String calendarAppointmentUri = "";
   public String contactName = "";
   public String contactUri = "";
   public String groupListUri = "";
   /**
    * Filled from the JSON key isUnread, not unread.
    */
   public boolean unread = false;
   public String itemId = "";
   public String itemName = "";
   public String messageId = "";
   public String name = "";
   public String pictureUri = "";
   /**
    * Parsed from text in readJson, and set to 0 when the key is present but empty.
    */
   public long timestamp = 0L;
   public String updateId = "";
   /**
    * Starts as Unspecified, which readJson keeps when updateType is missing.
    */
   public GroupUpdateType updateType;
   public TriState confirmed;

   public GroupUpdate() {
      this.updateType = GroupUpdateType.Unspecified;
      this.confirmed = TriState.MAYBE;
   }

   /**
    * Used by copy; copies all fourteen fields of other over the defaults set first.
    */
   private GroupUpdate(GroupUpdate other) {
      this.updateType = GroupUpdateType.Unspecified;
      this.confirmed = TriState.MAYBE;
      this.calendarAppointmentUri = other.calendarAppointmentUri;
      this.contactName = other.contactName;
      this.contactUri = other.contactUri;
      this.groupListUri = other.groupListUri;
      this.unread = other.unread;
      this.itemId = other.itemId;
      this.itemName = other.itemName;
      this.messageId = other.messageId;
      this.name = other.name;
      this.pictureUri = other.pictureUri;
      this.timestamp = other.timestamp;
      this.updateId = other.updateId;
      this.updateType = other.updateType;
      this.confirmed = other.confirmed;
   }

   @Override
   public final String getId() {
      return this.updateId;
   }

   @Override
   public final void readJson(JSONObject json) {
      // Each optString falls back to the current field, so keys absent from the JSON leave those
      // fields unchanged.
      this.calendarAppointmentUri = json.optString("calendarAppointmentUri", this.calendarAppointmentUri);
      this.contactName = json.optString("contactName", this.contactName);
      this.contactUri = json.optString("contactUri", this.contactUri);
      this.groupListUri = json.optString("groupListUri", this.groupListUri);
      this.unread = json.optBoolean("isUnread", this.unread);
      this.itemId = json.optString("itemId", this.itemId);
      this.itemName = json.optString("itemName", this.itemName);
      this.messageId = json.optString("messageId", this.messageId);
      this.name = json.optString("name", this.name);
      this.pictureUri = json.optString("pictureUri", this.pictureUri);
      // Only a present key touches timestamp; a missing key keeps the old value.
      if(json.has("timestamp")) {
         // optString also returns the text form of a numeric JSON value, so both "12345" and 12345
         // give 12345L.
         String timestampText = json.optString("timestamp", "");
         long parsedTimestamp;
         // An empty string resets timestamp to 0 rather than keeping the old value.
         if(timestampText.isEmpty()) {
            parsedTimestamp = 0L;
         } else {
            // Text that is not a whole number, such as "12.5", makes Long.parseLong throw
            // NumberFormatException, which leaves updateId and updateType unread.
            parsedTimestamp = Long.parseLong(timestampText);
         }

         this.timestamp = parsedTimestamp;
      }

      this.updateId = json.optString("updateId", this.updateId);
      // Uses the current type's text as the fallback, so a missing key keeps the type and an
      // unknown one becomes Unspecified.
      this.updateType = GroupUpdateType.fromValue(json.optString("updateType", this.updateType.toString()));
   }

   @Override
   public final Element copy() {
      return new GroupUpdate(this);
   }

   @Override
   public final void setState(TriState confirmed) {
      this.confirmed = confirmed;
   }

   @Override
   public final TriState getState() {
      return this.confirmed;
   }

   @Override
   public int hashCode() {
      int confirmedHash = 0;
      int hash;
      if(this.calendarAppointmentUri == null) {
         hash = 0;
      } else {
         hash = this.calendarAppointmentUri.hashCode();
      }

      // Starts from calendarAppointmentUri and folds in each field in declaration order,
      // multiplying by 31 per step; null strings add 0.
      hash += 31;
      hash *= 31;
      hash = ((this.contactName == null ? 0 : this.contactName.hashCode()) + hash) * 31;
      hash = ((this.contactUri == null ? 0 : this.contactUri.hashCode()) + hash) * 31;
      hash = ((this.groupListUri == null ? 0 : this.groupListUri.hashCode()) + hash) * 31;
      // Booleans add 1231 for true and 1237 for false, the values Boolean.hashCode uses.
      hash = ((this.unread ? 1231 : 1237) + hash) * 31;
      hash = ((this.itemId == null ? 0 : this.itemId.hashCode()) + hash) * 31;
      hash = ((this.itemName == null ? 0 : this.itemName.hashCode()) + hash) * 31;
      hash = ((this.messageId == null ? 0 : this.messageId.hashCode()) + hash) * 31;
      hash = ((this.name == null ? 0 : this.name.hashCode()) + hash) * 31;
      // The timestamp adds only its low 32 bits through the int cast, e.g. 4294967296L adds 0, the
      // same as 0L; equal objects still hash alike because equals compares the full long.
      hash = (((this.pictureUri == null ? 0 : this.pictureUri.hashCode()) + hash) * 31 + (int)this.timestamp) * 31;
      hash = ((this.updateId == null ? 0 : this.updateId.hashCode()) + hash) * 31;
      if(this.confirmed != null) {
         confirmedHash = this.confirmed.hashCode();
      }

      return ((this.updateType == null ? 0 : this.updateType.hashCode()) + hash) * 31 + confirmedHash;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other == null) {
         return false;
      } else if(this.getClass() != other.getClass()) {
         return false;
      } else {
         GroupUpdate update = (GroupUpdate)other;
         if(this.calendarAppointmentUri == null) {
            if(update.calendarAppointmentUri != null) {
               return false;
            }
         } else if(!this.calendarAppointmentUri.equals(update.calendarAppointmentUri)) {
            return false;
         }

         if(this.contactName == null) {
            if(update.contactName != null) {
               return false;
            }
         } else if(!this.contactName.equals(update.contactName)) {
            return false;
         }

         if(this.contactUri == null) {
            if(update.contactUri != null) {
               return false;
            }
         } else if(!this.contactUri.equals(update.contactUri)) {
            return false;
         }

         if(this.groupListUri == null) {
            if(update.groupListUri != null) {
               return false;
            }
         } else if(!this.groupListUri.equals(update.groupListUri)) {
            return false;
         }

         // Primitive fields are compared with != directly, and a difference returns false before
         // the remaining string checks.
         if(this.unread != update.unread) {
            return false;
         } else {
            if(this.itemId == null) {
               if(update.itemId != null) {
                  return false;
               }
            } else if(!this.itemId.equals(update.itemId)) {
               return false;
            }

            if(this.itemName == null) {
               if(update.itemName != null) {
                  return false;
               }
            } else if(!this.itemName.equals(update.itemName)) {
               return false;
            }

            if(this.messageId == null) {
               if(update.messageId != null) {
                  return false;
               }
            } else if(!this.messageId.equals(update.messageId)) {
               return false;
            }

            if(this.name == null) {
               if(update.name != null) {
                  return false;
               }
            } else if(!this.name.equals(update.name)) {
               return false;
            }

            if(this.pictureUri == null) {
               if(update.pictureUri != null) {
                  return false;
               }
            } else if(!this.pictureUri.equals(update.pictureUri)) {
               return false;
            }

            if(this.timestamp != update.timestamp) {
               return false;
            } else {
               if(this.updateId == null) {
                  if(update.updateId != null) {
                     return false;
                  }
               } else if(!this.updateId.equals(update.updateId)) {
                  return false;
               }

               if(this.updateType == null) {
                  if(update.updateType != null) {
                     return false;
                  }
               } else if(!this.updateType.equals(update.updateType)) {
                  return false;
               }

               // Reached only when all other fields match, so confirmed alone decides the result.
               return this.confirmed.equals(update.confirmed);
            }
         }
      }
   }
}
