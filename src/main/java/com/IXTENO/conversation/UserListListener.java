/*
 * Waits for a user lookup reply on the connection. A "listElements" message whose cookie matches
 * this one turns listening on. After that, each "user" listChunk completes the callback with a
 * ContactProfile read from the chunk's first element, or with an empty profile when there are no
 * elements. A chunk whose "last" flag is true or missing unregisters the listener.
 */
package com.IXTENO.conversation;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.google.common.util.concurrent.SettableFuture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserListListener implements ShuntListener {
   final String cookie;
   final SettableFuture callback;
   protected boolean listening;

   UserListListener(String cookie, SettableFuture callback) {
      this.cookie = cookie;
      this.callback = callback;
      this.listening = false;
   }

   @Override
   public final void onConnected() {
   }

   @Override
   public final void onMessage(ShuntMessage message) {
      if(message.type.equals("listElements")) {
         String shouldListen = message.payload.optString("cookie");
         // Replies carrying another cookie are ignored, so concurrent lookups do not take each
         // other's chunks.
         if(this.cookie.equals(shouldListen)) {
            this.listening = true;
         }
      } else if(this.listening && message.type.equals("listChunk")) {
         JSONObject payload = message.payload;
         if(payload.optString("type").equals("user")) {
            // A missing "last" flag counts as true, so a chunk without it also ends listening.
            if(payload.optBoolean("last", true)) {
               Alaska.getMessageModel().repository.connection.removeListener(this);
            }

            JSONArray elements = payload.optJSONArray("elements");
            if(elements != null && elements.length() > 0) {
               ContactProfile profile = new ContactProfile();

               try {
                  // Only the first element is read; if parsing fails, the error is logged and the
                  // profile as read so far is still delivered.
                  profile.readJson(elements.getJSONObject(0));
               } catch (JSONException e) {
                  BbmLog.logError(e);
               }

               this.callback.set(profile);
            } else {
               this.callback.set(new ContactProfile());
            }
         }
      }

   }
}
