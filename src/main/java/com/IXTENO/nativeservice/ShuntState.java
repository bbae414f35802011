/*
 * Holds a snapshot of account state read from the platform service: identity strings, a token, a
 * pin, three flags recording which parts were fetched successfully, and an error code. Every
 * string starts empty and is passed through nullToEmpty, so equals and hashCode call methods on
 * them without null checks. isComplete needs all three flags, and the package-private error
 * constructor carries only hasError and error.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.ConnectionErrorCode;
import com.IXTENO.util.StringUtil;
import com.rim.bbm.BbmPlatformService.BbidPropertiesState;
import com.rim.bbm.BbmPlatformService.BbmTokenState;
import com.rim.bbm.BbmPlatformService.GETTER_STATE;
import com.rim.bbm.BbmPlatformService.PinState;

public final class ShuntState {
   public String pin;
   public String username;
   public String token;
   /**
    * No constructor sets partnerId, so it stays empty unless assigned from outside, yet it still
    * takes part in equals and hashCode.
    */
   public String partnerId;
   public String ecoId;
   public String screenName;
   public String firstName;
   public String lastName;
   /**
    * These flags are private and set only by the three-argument constructor.
    */
   private boolean bbidOk;
   private boolean tokenOk;
   private boolean pinOk;
   public boolean hasError;
   public ConnectionErrorCode error;

   public ShuntState() {
      this.error = ConnectionErrorCode.NoError;
      this.pin = "";
      this.username = "";
      this.token = "";
      this.partnerId = "";
      this.ecoId = "";
      this.screenName = "";
      this.firstName = "";
      this.lastName = "";
      this.bbidOk = false;
      this.tokenOk = false;
      this.pinOk = false;
      this.hasError = false;
   }

   /**
    * Error snapshot: hasError is true exactly when code differs from NoError, and every other
    * field keeps its default, so isComplete is false.
    */
   ShuntState(ConnectionErrorCode code) {
      this.error = ConnectionErrorCode.NoError;
      this.pin = "";
      this.username = "";
      this.token = "";
      this.partnerId = "";
      this.ecoId = "";
      this.screenName = "";
      this.firstName = "";
      this.lastName = "";
      this.bbidOk = false;
      this.tokenOk = false;
      this.pinOk = false;
      this.hasError = false;
      this.error = ConnectionErrorCode.NoError;
      boolean failed;
      if(ConnectionErrorCode.NoError != code) {
         failed = true;
      } else {
         failed = false;
      }

      this.hasError = failed;
      this.error = code;
   }

   /**
    * Any argument may be null; a null source leaves its strings empty and its flag false.
    */
   public ShuntState(BbidPropertiesState bbidState, BbmTokenState tokenState, PinState pinState) {
      boolean success = true;
      this.error = ConnectionErrorCode.NoError;
      this.pin = "";
      this.username = "";
      this.token = "";
      this.partnerId = "";
      this.ecoId = "";
      this.screenName = "";
      this.firstName = "";
      this.lastName = "";
      this.bbidOk = false;
      this.tokenOk = false;
      this.pinOk = false;
      this.hasError = false;
      if(bbidState != null) {
         this.username = StringUtil.nullToEmpty(bbidState.username);
         this.ecoId = StringUtil.nullToEmpty(bbidState.ecoid);
         this.screenName = StringUtil.nullToEmpty(bbidState.screenname);
         this.firstName = StringUtil.nullToEmpty(bbidState.firstname);
         this.lastName = StringUtil.nullToEmpty(bbidState.lastname);
         // Only GET_SUCCESS sets bbidOk; any other getter state keeps the strings copied above but
         // marks the profile as not fetched.
         if(bbidState.getter_state == GETTER_STATE.GET_SUCCESS) {
            success = true;
         } else {
            success = false;
         }

         this.bbidOk = success;
      } else {
         this.bbidOk = false;
      }

      if(tokenState != null) {
         this.token = StringUtil.nullToEmpty(tokenState.value);
         // The token string is kept even when the fetch did not succeed; only tokenOk records the
         // outcome.
         this.tokenOk = tokenState.getter_state == GETTER_STATE.GET_SUCCESS;
      } else {
         this.tokenOk = false;
      }

      if(pinState != null) {
         // The pin follows the same rule: the string is copied, and GET_SUCCESS alone sets pinOk.
         this.pin = StringUtil.nullToEmpty(pinState.pin);
         if(pinState.getter_state == GETTER_STATE.GET_SUCCESS) {
            success = true;
         } else {
            success = false;
         }

         this.pinOk = success;
      } else {
         this.pinOk = false;
      }

   }

   @Override
   public final boolean equals(Object o) {
      // Flags and the error are compared first as the cheap checks, then each string with equals,
      // partnerId included.
      boolean same = true;
      boolean result;
      if(this == o) {
         result = same;
      } else if(o != null && this.getClass() == o.getClass()) {
         ShuntState other = (ShuntState)o;
         if(this.hasError != other.hasError) {
            result = false;
         } else if(this.error != other.error) {
            result = false;
         } else if(this.pinOk != other.pinOk) {
            result = false;
         } else if(this.bbidOk != other.bbidOk) {
            result = false;
         } else if(this.tokenOk != other.tokenOk) {
            result = false;
         } else if(!this.username.equals(other.username)) {
            result = false;
         } else if(!this.screenName.equals(other.screenName)) {
            result = false;
         } else if(!this.ecoId.equals(other.ecoId)) {
            result = false;
         } else if(!this.firstName.equals(other.firstName)) {
            result = false;
         } else if(!this.lastName.equals(other.lastName)) {
            result = false;
         } else if(!this.pin.equals(other.pin)) {
            result = false;
         } else if(!this.token.equals(other.token)) {
            result = false;
         } else if(!this.partnerId.equals(other.partnerId)) {
            result = false;
         } else {
            result = same;
         }
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Each field is folded in by multiplying the running hash by 31 and adding its hash, with
      // booleans as 1 or 0, over the same fields equals checks. Example: two snapshots differing
      // only in pinOk differ by 31 × 31 = 961, since two more fields follow it.
      return (((((((((((this.pin.hashCode() * 31 + this.username.hashCode()) * 31 + this.token.hashCode()) * 31 + this.partnerId.hashCode()) * 31 + this.ecoId.hashCode()) * 31 + this.screenName.hashCode()) * 31 + this.firstName.hashCode()) * 31 + this.lastName.hashCode()) * 31 + (this.bbidOk?1:0)) * 31 + (this.tokenOk?1:0)) * 31 + (this.pinOk?1:0)) * 31 + (this.hasError?1:0)) * 31 + this.error.hashCode();
   }

   /**
    * Example: bbidOk and tokenOk true with pinOk false gives false, and error snapshots always
    * give false because their flags are never set.
    */
   public final boolean isComplete() {
      boolean complete;
      if(this.bbidOk && this.tokenOk && this.pinOk) {
         complete = true;
      } else {
         complete = false;
      }

      return complete;
   }
}
