/*
 * Converts between abort-reason text and constants: each constant stores its text, toString
 * returns it, and fromValue looks text up in a table built from values() on its first call.
 */
package com.IXTENO.model;

import java.util.Hashtable;

public enum TransferAbortReason {
   GeneralFailure("GeneralFailure"), LocalUnsupported("LocalUnsupported"), RemoteUnsupported("RemoteUnsupported"), Declined("Declined"), LocalCancel("LocalCancel"), RemoteCancel("RemoteCancel"), Expired("Expired"), TooLarge("TooLarge"), WriteError("WriteError"), FileNotFound("FileNotFound"), AccessDenied("AccessDenied"), ReadError("ReadError"), Timeout("Timeout"), RemoteInterrupted("RemoteInterrupted"), TooMany("TooMany"), ConversationEnded("ConversationEnded"), RemoteIdentityChanged("RemoteIdentityChanged"), InsufficientMemory("InsufficientMemory"), Unspecified("");

   /**
    * Stays null until the first fromValue call fills it.
    */
   private static Hashtable<String, TransferAbortReason> namesByValue;

   private final String value;

   private TransferAbortReason(String value) {
      this.value = value;
   }

   public static TransferAbortReason fromValue(String value) {
      // built lazily and published only once complete
      if (namesByValue == null) {
         Hashtable<String, TransferAbortReason> table = new Hashtable<String, TransferAbortReason>();
         for (TransferAbortReason name : values()) {
            table.put(name.value, name);
         }
         namesByValue = table;
      }

      // Matching is exact and case-sensitive: "Timeout" gives Timeout, while "timeout", null or
      // any unlisted text gives Unspecified.
      TransferAbortReason name = (value != null) ? namesByValue.get(value) : null;
      return (name != null) ? name : Unspecified;
   }

   @Override
   public final String toString() {
      return value;
   }
}
