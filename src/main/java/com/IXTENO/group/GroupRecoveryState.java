/*
 * Maps the recovery-state strings used in stored JSON to enum constants and back. fromValue turns
 * text into a constant and toString returns the same text, so the two round-trip for every
 * constant.
 */
package com.IXTENO.group;

import java.util.Hashtable;

public enum GroupRecoveryState {
   SharedGroupRecoveryRequestSent("SharedGroupRecoveryRequestSent"),
   NegotiatingReEntryWithDevice("NegotiatingReEntryWithDevice"),
   RecoveryFailedSuggestManualRetry("RecoveryFailedSuggestManualRetry"),
   RecoveryFailed("RecoveryFailed"),
   RecoverySuccessful("RecoverySuccessful"),
   ProtectedGroupRequiresJoin("ProtectedGroupRequiresJoin"),
   Unspecified("");

   /**
    * Filled lazily on the first fromValue call, with one entry per constant keyed by its text.
    */
   private static Hashtable<String, GroupRecoveryState> lookupTable;
   private final String value;

   private GroupRecoveryState(String value) {
      this.value = value;
   }

   public static GroupRecoveryState fromValue(String text) {
      if(lookupTable == null) {
         Hashtable<String, GroupRecoveryState> table = new Hashtable<>();
         for(GroupRecoveryState state : values()) {
            table.put(state.value, state);
         }

         lookupTable = table;
      }

      GroupRecoveryState result;
      if(text != null) {
         result = lookupTable.get(text);
      } else {
         result = null;
      }

      // Null and unknown text both end here, e.g. fromValue("Pending") returns Unspecified.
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
