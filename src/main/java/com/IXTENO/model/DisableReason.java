/*
 * Converts between disable-reason text and constants: toString gives the stored text, and
 * fromString accepts only the exact "ChannelSubscriberBlocked" text, mapping anything else,
 * including null, to Unspecified.
 */
package com.IXTENO.model;

public enum DisableReason {
   ChannelSubscriberBlocked("ChannelSubscriberBlocked"), Unspecified("");

   private final String reasonText;

   private DisableReason(String reasonText) {
      this.reasonText = reasonText;
   }

   public static DisableReason fromString(String reasonText) {
      if ("ChannelSubscriberBlocked".equals(reasonText)) {
         return DisableReason.ChannelSubscriberBlocked;
      } else {
         return DisableReason.Unspecified;
      }
   }

   @Override
   public final String toString() {
      return reasonText;
   }
}
