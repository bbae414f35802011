/*
 * Builds JSON objects that identify a partner, either by pin (with a regId when one is known) or
 * by user URI. The setters add a key only for non-empty input, log a JSONException rather than
 * throw it, and return this so calls chain. buildRequests turns two input lists into such objects,
 * with all pins first and all URIs after.
 */
package com.IXTENO.conversation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.IXTENO.BbmLog;
import com.IXTENO.iceberg.ContactRecord;

public final class PartnerPayload extends JSONObject {
   public static PartnerPayload create() {
      return new PartnerPayload();
   }

   public final PartnerPayload setPin(String pin) {
      // A null or empty pin adds no key, but the caller still gets this object back, so it can end
      // up with no keys at all.
      if (!TextUtils.isEmpty(pin)) {
         try {
            this.put("pin", pin);
         } catch (JSONException e) {
            BbmLog.logError(e);
         }
      }

      return this;
   }

   /**
    * Unlike the string setters, regId is written for any value, including zero; buildRequests
    * filters out zero before calling it.
    */
   public final PartnerPayload setRegId(long regId) {
      try {
         this.put("regId", regId);
      } catch (JSONException e) {
         BbmLog.logError(e);
      }

      return this;
   }

   public final PartnerPayload setUserUri(String userUri) {
      if (!TextUtils.isEmpty(userUri)) {
         try {
            this.put("userUri", userUri);
         } catch (JSONException e) {
            BbmLog.logError(e);
         }
      }

      return this;
   }

   // One payload per pin (with its regId when known) followed by one per user URI.
   public static List<JSONObject> buildRequests(List<String> pins, List<String> userUris) {
      Object requests = new ArrayList();
      Iterator userUriIterator;
      if(pins != null && !pins.isEmpty()) {
         Iterator pinIterator = pins.iterator();

         while(pinIterator.hasNext()) {
            String pin = (String)pinIterator.next();
            // Every pin yields one payload, even an empty one, which then carries no pin key.
            PartnerPayload payload = (new PartnerPayload()).setPin(pin);
            // The pin is looked up as a contact name, and the contact's timestamp becomes the
            // regId only when a contact is found and that timestamp is non-zero.
            ContactRecord contact = MessageTextFormatter.findContactByName(pin);
            if(contact != null && contact.timestamp != 0L) {
               payload.setRegId(contact.timestamp);
            }

            ((List)requests).add(payload);
         }
      }

      if(userUris != null && !userUris.isEmpty()) {
         userUriIterator = userUris.iterator();

         // Each URI gets its own payload; an empty URI still adds an object with no keys.
         while(userUriIterator.hasNext()) {
            ((List)requests).add((new PartnerPayload()).setUserUri((String)userUriIterator.next()));
         }
      }

      // Null or empty inputs give an empty list, never null.
      return (List)requests;
   }
}
