/*
 * Records one picture transfer behind the Element interface: content type, sizes, file paths,
 * direction, status and most recent error, plus a TriState trust value. A new instance starts with
 * empty strings, zero sizes, false flags, both enums at Unspecified and trust MAYBE. readJson then
 * lays over it the keys a JSON object carries and keeps current values for absent ones. The
 * transfer id alone is the element key, copy duplicates every field, and setState and getState
 * hold trust, which readJson leaves alone. hashCode and equals cover every field.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class PictureTransfer implements Element {
    public String contentType;
    /**
     * currentSize, successfulSize and totalSize are read as JSON doubles and truncated to long.
     */
    public long currentSize;
    public String description;
    public String groupId;
    public boolean higherQualityAvailable;
    public boolean higherQualityRequestReceived;
    public String id;
    public boolean incoming;
    public String largestPicturePath;
    /**
     * Both enum fields round-trip through their labels: toString gives the label and fromValue
     * maps it back, with Unspecified for anything it does not recognise.
     */
    public TransferError mostRecentError;
    public String smallestPicturePath;
    public TransferStatus status;
    public boolean success;
    public long successfulSize;
    public String suggestedFilename;
    public long totalSize;
    public String userUri;
    public TriState trust;

    /**
     * Copies each field by assignment; strings and enum constants are immutable, so later
     * reassignments on one instance do not reach the other.
     */
    private PictureTransfer(PictureTransfer that) {
        this.contentType = that.contentType;
        this.currentSize = that.currentSize;
        this.description = that.description;
        this.groupId = that.groupId;
        this.higherQualityAvailable = that.higherQualityAvailable;
        this.higherQualityRequestReceived = that.higherQualityRequestReceived;
        this.id = that.id;
        this.incoming = that.incoming;
        this.largestPicturePath = that.largestPicturePath;
        this.mostRecentError = that.mostRecentError;
        this.smallestPicturePath = that.smallestPicturePath;
        this.status = that.status;
        this.success = that.success;
        this.successfulSize = that.successfulSize;
        this.suggestedFilename = that.suggestedFilename;
        this.totalSize = that.totalSize;
        this.userUri = that.userUri;
        this.trust = that.trust;
    }

    /**
     * These defaults are also the fallbacks the first readJson call uses for keys its JSON object
     * lacks.
     */
    public PictureTransfer() {
        this.contentType = "";
        this.currentSize = 0;
        this.description = "";
        this.groupId = "";
        this.higherQualityAvailable = false;
        this.higherQualityRequestReceived = false;
        this.id = "";
        this.incoming = false;
        this.largestPicturePath = "";
        this.mostRecentError = TransferError.Unspecified;
        this.smallestPicturePath = "";
        this.status = TransferStatus.Unspecified;
        this.success = false;
        this.successfulSize = 0;
        this.suggestedFilename = "";
        this.totalSize = 0;
        this.userUri = "";
        this.trust = TriState.MAYBE;
    }

    @Override
    public final String getId() {
        // The key is the id field alone, "" on a fresh instance, so transfers that have no id
        // share one key.
        return this.id;
    }

    @Override
    public final void readJson(JSONObject json) {
        // Plain fields keep their current value when the key is absent or JSON null; the size
        // fields and the enums follow their own rules below.
        this.contentType = json.optString("contentType", this.contentType);
        if (json.has("currentSize")) {
            // Only a present key changes the size: a number such as 2048.9 becomes 2048 by
            // truncation, and a present value that is not numeric becomes 0.
            this.currentSize = (long) json.optDouble("currentSize", 0);
        }
        this.description = json.optString("description", this.description);
        this.groupId = json.optString("groupId", this.groupId);
        this.higherQualityAvailable = json.optBoolean("higherQualityAvailable", this.higherQualityAvailable);
        this.higherQualityRequestReceived = json.optBoolean("higherQualityRequestReceived", this.higherQualityRequestReceived);
        this.id = json.optString("id", this.id);
        this.incoming = json.optBoolean("incoming", this.incoming);
        this.largestPicturePath = json.optString("largestPicturePath", this.largestPicturePath);
        // The fallback is the current error's label, so an absent key maps back to the same
        // constant through fromValue; an unrecognised string becomes Unspecified, and so does an
        // empty one, because Unspecified's label is "".
        this.mostRecentError = TransferError.fromValue(json.optString("mostRecentError", this.mostRecentError.toString()));
        this.smallestPicturePath = json.optString("smallestPicturePath", this.smallestPicturePath);
        // Same round trip as mostRecentError: TransferStatus.fromValue maps "Idle" to Idle and any
        // unknown text, including "", to Unspecified.
        this.status = TransferStatus.fromValue(json.optString("status", this.status.toString()));
        this.success = json.optBoolean("success", this.success);
        // Handled like currentSize: left alone when absent, truncated toward zero when present.
        if (json.has("successfulSize")) {
            this.successfulSize = (long) json.optDouble("successfulSize", 0);
        }
        this.suggestedFilename = json.optString("suggestedFilename", this.suggestedFilename);
        // totalSize follows the same presence check, so a JSON object without it leaves the
        // previous total in place.
        if (json.has("totalSize")) {
            this.totalSize = (long) json.optDouble("totalSize", 0);
        }
        this.userUri = json.optString("userUri", this.userUri);
    }

    @Override
    public final Element copy() {
        return new PictureTransfer(this);
    }

    @Override
    public final void setState(TriState state) {
        trust = state;
    }

    @Override
    public final TriState getState() {
        return trust;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.contentType == null) ? 0 : this.contentType.hashCode());
        // Long.valueOf(x).intValue() keeps only the low 32 bits, e.g. a size of 4294967296
        // contributes 0, the same as a size of 0.
        result = prime * result + Long.valueOf(this.currentSize).intValue();
        result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
        result = prime * result + ((this.groupId == null) ? 0 : this.groupId.hashCode());
        // 1231 and 1237 match Boolean.hashCode for true and false.
        result = prime * result + (this.higherQualityAvailable ? 1231 : 1237);
        result = prime * result + (this.higherQualityRequestReceived ? 1231 : 1237);
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + (this.incoming ? 1231 : 1237);
        result = prime * result + ((this.largestPicturePath == null) ? 0 : this.largestPicturePath.hashCode());
        // Enum constants hash by identity, which is stable within one run, so equal errors give
        // equal contributions.
        result = prime * result + ((this.mostRecentError == null) ? 0 : this.mostRecentError.hashCode());
        result = prime * result + ((this.smallestPicturePath == null) ? 0 : this.smallestPicturePath.hashCode());
        result = prime * result + ((this.status == null) ? 0 : this.status.hashCode());
        result = prime * result + (this.success ? 1231 : 1237);
        result = prime * result + Long.valueOf(this.successfulSize).intValue();
        result = prime * result + ((this.suggestedFilename == null) ? 0 : this.suggestedFilename.hashCode());
        result = prime * result + Long.valueOf(this.totalSize).intValue();
        result = prime * result + ((this.userUri == null) ? 0 : this.userUri.hashCode());
        // Trust is included, so setState alters both the hash and the equality of an instance.
        result = prime * result + ((this.trust == null) ? 0 : this.trust.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing getClass means an instance of a subclass never equals a PictureTransfer.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PictureTransfer other = (PictureTransfer) obj;
        if (this.contentType == null) {
            if (other.contentType != null) {
                return false;
            }
        } else if (!this.contentType.equals(other.contentType)) {
            return false;
        }
        // Sizes compare as exact longs, unlike hashCode, which folds them to 32 bits; sizes 0 and
        // 4294967296 share a hash but are unequal.
        if (this.currentSize != other.currentSize) {
            return false;
        }
        if (this.description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!this.description.equals(other.description)) {
            return false;
        }
        if (this.groupId == null) {
            if (other.groupId != null) {
                return false;
            }
        } else if (!this.groupId.equals(other.groupId)) {
            return false;
        }
        if (this.higherQualityAvailable != other.higherQualityAvailable) {
            return false;
        }
        if (this.higherQualityRequestReceived != other.higherQualityRequestReceived) {
            return false;
        }
        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }
        if (this.incoming != other.incoming) {
            return false;
        }
        if (this.largestPicturePath == null) {
            if (other.largestPicturePath != null) {
                return false;
            }
        } else if (!this.largestPicturePath.equals(other.largestPicturePath)) {
            return false;
        }
        // equals on enum constants is identity, so Unspecified only equals Unspecified.
        if (this.mostRecentError == null) {
            if (other.mostRecentError != null) {
                return false;
            }
        } else if (!this.mostRecentError.equals(other.mostRecentError)) {
            return false;
        }
        if (this.smallestPicturePath == null) {
            if (other.smallestPicturePath != null) {
                return false;
            }
        } else if (!this.smallestPicturePath.equals(other.smallestPicturePath)) {
            return false;
        }
        if (this.status == null) {
            if (other.status != null) {
                return false;
            }
        } else if (!this.status.equals(other.status)) {
            return false;
        }
        if (this.success != other.success) {
            return false;
        }
        if (this.successfulSize != other.successfulSize) {
            return false;
        }
        if (this.suggestedFilename == null) {
            if (other.suggestedFilename != null) {
                return false;
            }
        } else if (!this.suggestedFilename.equals(other.suggestedFilename)) {
            return false;
        }
        if (this.totalSize != other.totalSize) {
            return false;
        }
        if (this.userUri == null) {
            if (other.userUri != null) {
                return false;
            }
        } else if (!this.userUri.equals(other.userUri)) {
            return false;
        }
        // Otherwise identical transfers with different trust states are unequal.
        if (!this.trust.equals(other.trust)) {
            return false;
        }
        return true;
    }
}
