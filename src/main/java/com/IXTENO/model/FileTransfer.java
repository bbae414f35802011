/*
 * Represents one file transfer as a store element keyed by its id, carrying sizes, paths,
 * direction, status, abort reason and a TriState. readJson treats its JSON argument as a partial
 * update, keeping each field whose key is missing, and converts status and abort reason through
 * their types' string lookups. copy duplicates every field through the private constructor, while
 * equals and hashCode take in all fields including state.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class FileTransfer implements Element {
   public TransferError abortReason = TransferError.Unspecified;
   public String contentType = "";
   public long currentSize = 0l;
   public String description = "";
   public String groupId = "";
   public String id = "";
   public boolean incoming = false;
   public String path = "";
   public TransferState status = TransferState.Unspecified;
   public String suggestedFilename = "";
   /**
    * Both sizes default to 0, so a transfer read from JSON without size keys keeps 0 for each.
    */
   public long totalSize = 0l;
   public String userUri = "";
   public TriState state = TriState.MAYBE;

   public FileTransfer() {
   }

   /**
    * Copies every field including state, so a fresh copy is equal to its source under equals.
    */
   private FileTransfer(FileTransfer other) {
      abortReason = other.abortReason;
      contentType = other.contentType;
      currentSize = other.currentSize;
      description = other.description;
      groupId = other.groupId;
      id = other.id;
      incoming = other.incoming;
      path = other.path;
      status = other.status;
      suggestedFilename = other.suggestedFilename;
      totalSize = other.totalSize;
      userUri = other.userUri;
      state = other.state;
   }

   @Override
   public final String getId() {
      // The key is the id field alone, with no channel or user part.
      return id;
   }

   @Override
   public final void readJson(JSONObject json) {
      // The current reason's toString is the fallback text, so an absent key feeds the existing
      // value back through TransferError.fromValue.
      abortReason = TransferError.fromValue(json.optString("abortReason", abortReason.toString()));
      contentType = json.optString("contentType", contentType);

      // The size is read as a double and truncated toward zero: 1024.9 becomes 1024. A value
      // optDouble cannot read as a number gives 0, and only the key's presence decides whether the
      // field is overwritten.
      if (json.has("currentSize")) {
         currentSize = (long) json.optDouble("currentSize", 0);
      }

      description = json.optString("description", description);
      groupId = json.optString("groupId", groupId);
      // id is also what getId returns, so a JSON update that changes it changes the element's
      // identity.
      id = json.optString("id", id);
      incoming = json.optBoolean("incoming", incoming);
      path = json.optString("path", path);
      // Same fallback pattern as abortReason, through TransferState.fromString.
      status = TransferState.fromString(json.optString("status", status.toString()));
      suggestedFilename = json.optString("suggestedFilename", suggestedFilename);

      // Truncated the same way as currentSize.
      if (json.has("totalSize")) {
         totalSize = (long) json.optDouble("totalSize", 0);
      }

      // state is never read from JSON; only setState changes it.
      userUri = json.optString("userUri", userUri);
   }

   @Override
   public final Element copy() {
      return new FileTransfer(this);
   }

   @Override
   public final void setState(TriState state) {
      this.state = state;
   }

   @Override
   public final TriState getState() {
      return state;
   }

   @Override
   public int hashCode() {
      int prime = 31;
      int result = 1;
      result = prime * result + (abortReason == null ? 0 : abortReason.hashCode());
      result = prime * result + (contentType == null ? 0 : contentType.hashCode());
      // The long sizes are cast to int, keeping the low 32 bits: a size of 4294967296 (2^32)
      // hashes like 0.
      result = prime * result + (int) currentSize;
      result = prime * result + (description == null ? 0 : description.hashCode());
      result = prime * result + (groupId == null ? 0 : groupId.hashCode());
      result = prime * result + (id == null ? 0 : id.hashCode());
      // Booleans contribute 1231 or 1237, as Boolean.hashCode does.
      result = prime * result + (incoming ? 1231 : 1237);
      result = prime * result + (path == null ? 0 : path.hashCode());
      result = prime * result + (status == null ? 0 : status.hashCode());
      result = prime * result + (suggestedFilename == null ? 0 : suggestedFilename.hashCode());
      result = prime * result + (int) totalSize;
      result = prime * result + (userUri == null ? 0 : userUri.hashCode());
      result = prime * result + ((state == null) ? 0 : state.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj == null) {
         return false;
      } else if (getClass() != obj.getClass()) {
         return false;
      } else {
         FileTransfer element = (FileTransfer) obj;

         // Reference fields match when both are null or equal, primitives compare directly, and
         // the first mismatch returns false.
         if (abortReason == null) {
            if (element.abortReason != null) {
               return false;
            }
         } else if (!abortReason.equals(element.abortReason)) {
            return false;
         }

         if (contentType == null) {
            if (element.contentType != null) {
               return false;
            }
         } else if (!contentType.equals(element.contentType)) {
            return false;
         }

         if (currentSize != element.currentSize) {
            return false;
         }

         if (description == null) {
            if (element.description != null) {
               return false;
            }
         } else if (!description.equals(element.description)) {
            return false;
         }

         if (groupId == null) {
            if (element.groupId != null) {
               return false;
            }
         } else if (!groupId.equals(element.groupId)) {
            return false;
         }

         if (id == null) {
            if (element.id != null) {
               return false;
            }
         } else if (!id.equals(element.id)) {
            return false;
         }

         if (incoming != element.incoming) {
            return false;
         }

         if (path == null) {
            if (element.path != null) {
               return false;
            }
         } else if (!path.equals(element.path)) {
            return false;
         }

         if (status == null) {
            if (element.status != null) {
               return false;
            }
         } else if (!status.equals(element.status)) {
            return false;
         }

         if (suggestedFilename == null) {
            if (element.suggestedFilename != null) {
               return false;
            }
         } else if (!suggestedFilename.equals(element.suggestedFilename)) {
            return false;
         }

         if (totalSize != element.totalSize) {
            return false;
         }

         if (userUri == null) {
            if (element.userUri != null) {
               return false;
            }
         } else if (!userUri.equals(element.userUri)) {
            return false;
         }

         // state takes part in equality, so one transfer in two states compares unequal.
         if (!state.equals(element.state)) {
            return false;
         }

         return true;
      }
   }
}
