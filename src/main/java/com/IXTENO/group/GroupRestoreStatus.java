/*
 * Holds one group restore record for the element store: readJson fills it from a JSON object, copy
 * returns a new instance with the same field values, and getId gives restoreStatusId, the key
 * field registered for the groupRestoreStatus list in GroupStoreBase. The confirmed tri-state is
 * set only through setState and is never read from JSON. equals and hashCode both cover all four
 * fields, so they stay consistent.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

public class GroupRestoreStatus implements Element {
   public String groupName = "";
   public String restoreStatusId = "";
   public GroupRecoveryState state;
   public TriState confirmed;

   public GroupRestoreStatus() {
      this.state = GroupRecoveryState.Unspecified;
      this.confirmed = TriState.MAYBE;
   }

   /**
    * Used by copy; the defaults assigned first are replaced at once by other's values.
    */
   private GroupRestoreStatus(GroupRestoreStatus other) {
      this.state = GroupRecoveryState.Unspecified;
      this.confirmed = TriState.MAYBE;
      this.groupName = other.groupName;
      this.restoreStatusId = other.restoreStatusId;
      this.state = other.state;
      this.confirmed = other.confirmed;
   }

   @Override
   public final String getId() {
      return this.restoreStatusId;
   }

   @Override
   public final void readJson(JSONObject json) {
      // Every optString uses the current field as its fallback, so a key missing from the JSON
      // leaves that field unchanged.
      this.groupName = json.optString("groupName", this.groupName);
      this.restoreStatusId = json.optString("restoreStatusId", this.restoreStatusId);
      // The current state's text is the fallback, so a missing key keeps the state, while an
      // unrecognised value becomes Unspecified.
      this.state = GroupRecoveryState.fromValue(json.optString("state", this.state.toString()));
   }

   @Override
   public final Element copy() {
      return new GroupRestoreStatus(this);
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
      if(this.groupName == null) {
         hash = 0;
      } else {
         hash = this.groupName.hashCode();
      }

      // Folds the fields in a fixed order (groupName, restoreStatusId, state, confirmed),
      // multiplying by 31 between steps; a null field adds 0.
      hash += 31;
      hash *= 31;
      hash = ((this.restoreStatusId == null ? 0 : this.restoreStatusId.hashCode()) + hash) * 31;
      if(this.confirmed != null) {
         confirmedHash = this.confirmed.hashCode();
      }

      return ((this.state == null ? 0 : this.state.hashCode()) + hash) * 31 + confirmedHash;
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
         GroupRestoreStatus status = (GroupRestoreStatus)other;
         if(this.groupName == null) {
            if(status.groupName != null) {
               return false;
            }
         } else if(!this.groupName.equals(status.groupName)) {
            return false;
         }

         if(this.restoreStatusId == null) {
            if(status.restoreStatusId != null) {
               return false;
            }
         } else if(!this.restoreStatusId.equals(status.restoreStatusId)) {
            return false;
         }

         if(this.state == null) {
            if(status.state != null) {
               return false;
            }
         } else if(!this.state.equals(status.state)) {
            return false;
         }

         // Reached only after the other three fields match, so confirmed decides the final result.
         return this.confirmed.equals(status.confirmed);
      }
   }
}
