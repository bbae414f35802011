/*
 * Models one key-exchange invitation as a mutable record filled from JSON. readJson overlays the
 * keys that are present onto the current values. copy and the copy constructor duplicate every
 * field, including syncState, so two records that differ only in sync state compare unequal.
 */
package com.IXTENO.model;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

/**
 * Element stored in keyed lists. getId returns id2, so id2 must be set before the invitation is
 * looked up by key. All mutable fields, including syncState, take part in equals and hashCode.
 */
public class UserKeyExchange implements Element {
    /**
     * Filled from the JSON "address" key, not from "id".
     */
    public String id = "";
    /**
     * Attempt counters are read through optDouble and truncated toward zero, e.g. 3.9 becomes 3.
     */
    public long attemptsMax = 0;
    public long attemptsRemaining = 0;
    /**
     * Filled from the JSON "id" key.
     */
    public String id2 = "";
    public boolean isAutoPassphrase = false;
    public boolean isInbound = false;
    public boolean isObsolete = false;
    public String password = "";
    public InvitationState state = InvitationState.Unspecified;
    public long timestamp = 0;
    public String userUri = "";

    public UserKeyExchange() {
    }

    /**
     * Copies field by field; Strings and enum constants are shared references rather than
     * duplicated.
     */
    public UserKeyExchange(UserKeyExchange other) {
        this.id = other.id;
        this.attemptsMax = other.attemptsMax;
        this.attemptsRemaining = other.attemptsRemaining;
        this.id2 = other.id2;
        this.isAutoPassphrase = other.isAutoPassphrase;
        this.isInbound = other.isInbound;
        this.isObsolete = other.isObsolete;
        this.password = other.password;
        this.state = other.state;
        this.timestamp = other.timestamp;
        this.userUri = other.userUri;
        this.syncState = other.syncState;
    }

    @Override
    public final String getId() {
        return this.id2;
    }

    @Override
    public final void readJson(JSONObject json) {
        // Each key falls back to the current value when absent, so a partial JSON object updates
        // only the keys it contains.
        this.id = json.optString("address", this.id);
        this.attemptsMax = json.has("attemptsMax") ? (long) json.optDouble("attemptsMax", 0.0d) : this.attemptsMax;
        this.attemptsRemaining = json.has("attemptsRemaining") ? (long) json.optDouble("attemptsRemaining", 0.0d) : this.attemptsRemaining;
        this.id2 = json.optString("id", this.id2);
        this.isAutoPassphrase = json.optBoolean("isAutoPassphrase", this.isAutoPassphrase);
        this.isInbound = json.optBoolean("isInbound", this.isInbound);
        this.isObsolete = json.optBoolean("isObsolete", this.isObsolete);
        this.password = json.optString("password", this.password);
        // The current state's string is the default, so a missing "state" key keeps the state,
        // while an unknown label becomes Unspecified.
        this.state = InvitationState.fromValue(json.optString("state", this.state.toString()));
        if (json.has("timestamp")) {
            String timestampText = json.optString("timestamp", "");
            // A present but empty timestamp resets it to 0. A non-numeric string makes
            // Long.parseLong throw NumberFormatException after the earlier fields have already
            // been updated.
            this.timestamp = timestampText.isEmpty() ? 0 : Long.parseLong(timestampText);
        }
        this.userUri = json.optString("userUri", this.userUri);
    }

    @Override
    public final Element copy() {
        // Returns a separate record, so the copy's fields and syncState can change without
        // affecting this one.
        return new UserKeyExchange(this);
    }

    @Override
    public final void setState(TriState state) {
        // Changing the state changes the hash, so a record held in a hash-based collection must be
        // removed before this call and re-added after it.
        this.syncState = state;
    }

    @Override
    public final TriState getState() {
        return this.syncState;
    }

    /**
     * Starts at MAYBE; equals calls syncState.equals on the receiver, so this must stay non-null
     * there.
     */
    public TriState syncState = TriState.MAYBE;

    @Override
    public int hashCode() {
        // 1231 and 1237 are the values used for true and false, the same as Boolean.hashCode.
        int i = 1231;
        int i2 = 0;
        // Fields fold in with multiplier 31 in this order: id, attemptsMax, attemptsRemaining,
        // id2, the three flags, password, state, timestamp, userUri and syncState. Each long field
        // contributes only its low 32 bits through the int cast.
        int hashCode = 31 * ((((((((this.id == null ? 0 : this.id.hashCode()) + 31) * 31) + ((int) this.attemptsMax)) * 31) + ((int) this.attemptsRemaining)) * 31) + (this.id2 == null ? 0 : this.id2.hashCode()));
        int i3 = this.isAutoPassphrase ? 1231 : 1237;
        hashCode = 31 * (i3 + hashCode);
        i3 = this.isInbound ? 1231 : 1237;
        i3 = 31 * (i3 + hashCode);
        if (!this.isObsolete) {
            i = 1237;
        }
        i = (i + i3) * 31;
        hashCode = this.password == null ? 0 : this.password.hashCode();
        // The enum fields use Enum.hashCode, which is identity-based, so hash values can differ
        // between runs and must not be persisted.
        hashCode = 31 * ((((((this.state == null ? 0 : this.state.hashCode()) + ((hashCode + i) * 31)) * 31) + ((int) this.timestamp)) * 31) + (this.userUri == null ? 0 : this.userUri.hashCode()));
        if (this.syncState != null) {
            i2 = this.syncState.hashCode();
        }
        return hashCode + i2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so a subclass instance never equals a plain
        // UserKeyExchange.
        if (getClass() != obj.getClass()) {
            return false;
        }
        UserKeyExchange other = (UserKeyExchange) obj;
        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }
        if (this.attemptsMax != other.attemptsMax) {
            return false;
        }
        if (this.attemptsRemaining != other.attemptsRemaining) {
            return false;
        }
        if (this.id2 == null) {
            if (other.id2 != null) {
                return false;
            }
        } else if (!this.id2.equals(other.id2)) {
            return false;
        }
        if (this.isAutoPassphrase != other.isAutoPassphrase) {
            return false;
        }
        if (this.isInbound != other.isInbound) {
            return false;
        }
        if (this.isObsolete != other.isObsolete) {
            return false;
        }
        if (this.password == null) {
            if (other.password != null) {
                return false;
            }
        } else if (!this.password.equals(other.password)) {
            return false;
        }
        if (this.state == null) {
            if (other.state != null) {
                return false;
            }
        } else if (!this.state.equals(other.state)) {
            return false;
        }
        if (this.timestamp != other.timestamp) {
            return false;
        }
        if (this.userUri == null) {
            if (other.userUri != null) {
                return false;
            }
        } else if (!this.userUri.equals(other.userUri)) {
            return false;
        }
        // other.syncState may be null, which simply compares unequal.
        if (this.syncState.equals(other.syncState)) {
            return true;
        }
        return false;
    }
}
