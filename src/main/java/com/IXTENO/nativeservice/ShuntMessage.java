/*
 * Represents one protocol message, either a type name with a JSON payload or a raw text and byte
 * form with an empty type. JSON messages convert to and from the single-key wire shape, and
 * toString prints that shape.
 */
package com.IXTENO.nativeservice;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.common.base.Preconditions;

public final class ShuntMessage {
   /**
    * One instance is shared by every raw message and every goAway message that has no object
    * payload.
    */
   private static final JSONObject EMPTY = new JSONObject();
   public final byte[] data;
   public final JSONObject payload;
   public final String text;
   public final String type;

   /**
    * Raw form: hasData is true only here, and only when data itself is non-null.
    */
   public ShuntMessage(String text, byte[] data) {
      this.text = text;
      this.data = data;
      this.type = "";
      this.payload = EMPTY;
   }

   // Expects a single-key object: {type: payload}.
   public ShuntMessage(JSONObject object) throws JSONException {
      Preconditions.checkNotNull(object);
      Iterator<String> keys = object.keys();
      // Zero keys or more than one key fail with IllegalArgumentException from Preconditions, and
      // the only key becomes the type.
      Preconditions.checkArgument(keys.hasNext(), "JSON object has 0 keys, should be 1.");
      this.type = keys.next();
      Preconditions.checkArgument(!keys.hasNext(), "JSON object has more then 1 key.");

      JSONObject payload;
      try {
         payload = object.getJSONObject(this.type);
      } catch (JSONException e) {
         // Only goAway may carry a non-object value: {"goAway":true} gets an empty payload, while
         // {"ping":true} rethrows.
         if(!this.type.equals("goAway")) {
            throw e;
         }

         payload = EMPTY;
      }

      this.payload = payload;
      this.text = null;
      this.data = null;
   }

   public ShuntMessage(String type, JSONObject payload) {
      Preconditions.checkNotNull(type);
      Preconditions.checkNotNull(payload);
      this.type = type;
      this.payload = payload;
      this.text = null;
      this.data = null;
   }

   public final boolean hasData() {
      return this.data != null;
   }

   /**
    * type is never null after any constructor, so a JSONException here is unexpected and is
    * rethrown as IllegalStateException.
    */
   public final JSONObject toJson() {
      JSONObject object = new JSONObject();

      try {
         object.put(this.type, this.payload);
         return object;
      } catch (JSONException e) {
         throw new IllegalStateException(e);
      }
   }

   @Override
   public final String toString() {
      return this.toJson().toString();
   }
}
