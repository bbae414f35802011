/*
 * Holds one pending contact invitation as a mutable Element keyed by id, with direction, read
 * flag, invite method, status, timestamp and a verification state. readJson applies partial
 * updates, converting inviteMethod and status from strings, categoryId from a number and timestamp
 * from a string, and never changes verification. copy uses the private copy constructor, and
 * equals and hashCode cover every field, verification included.
 */
package com.IXTENO.model;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;
import org.json.JSONObject;

public class PendingContact implements Element {

    public PendingContact() {
    }

    /**
     * Called only by copy(). The instance initializer has already set MAYBE, and the last line
     * replaces it with the source's state.
     */
    private PendingContact(PendingContact other_) {
        this.categoryId = other_.categoryId;
        this.greeting = other_.greeting;
        this.id = other_.id;
        this.incoming = other_.incoming;
        this.inviteMethod = other_.inviteMethod;
        this.read = other_.read;
        this.securityQuestion = other_.securityQuestion;
        this.status = other_.status;
        this.timestamp = other_.timestamp;
        this.userUri = other_.userUri;
        this.verification = other_.verification;
    }

    public   long categoryId = 0;
    public   String greeting = "";
    public   String id = "";
    public   boolean incoming = false;
    /**
     * Starts as Unspecified, so readJson can pass its string, "", as the fallback.
     */
    public   InviteMethod inviteMethod = InviteMethod.Unspecified;
    public   boolean read = false;
    public   String securityQuestion = "";
    public   PendingContactStatus status = PendingContactStatus.Unspecified;
    public   long timestamp = 0L;
    public   String userUri = "";
    public  TriState verification;
    
    {
        // Runs before every constructor body, so a new contact starts as MAYBE until setState or
        // the copy constructor changes it.
        this.verification = TriState.MAYBE;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final void readJson(JSONObject json_) {
        if (json_.has("categoryId")) {
            // Reads the value with optDouble and casts it to long, so 12 or "12" give 12 and 3.9
            // gives 3. A present but non-numeric value makes optDouble return its 0 default, so
            // categoryId becomes 0.
            this.categoryId = (long)json_.optDouble("categoryId", 0);
        }
        this.greeting = json_.optString("greeting", this.greeting);
        this.id = json_.optString("id", this.id);
        // As with the string fields, the current value is the fallback, so an absent key leaves
        // the flag unchanged.
        this.incoming = json_.optBoolean("incoming", this.incoming);
        // An absent key falls back to the current method's string, which fromString maps back to
        // the same constant; unrecognised text gives Unspecified.
        this.inviteMethod = InviteMethod.fromString(json_.optString("inviteMethod", this.inviteMethod.toString()));
        this.read = json_.optBoolean("read", this.read);
        this.securityQuestion = json_.optString("securityQuestion", this.securityQuestion);
        // Same fallback pattern for status, converted by PendingContactStatus.fromString.
        this.status = PendingContactStatus.fromString(json_.optString("status", this.status.toString()));
        // Only a present key changes timestamp: "" gives 0, "1500" gives 1500, and other
        // non-numeric text makes Long.parseLong throw NumberFormatException.
        if (json_.has("timestamp")) {
            final String tempTimestamp_ = json_.optString("timestamp", "");
            this.timestamp = tempTimestamp_.isEmpty() ? 0 : Long.parseLong(tempTimestamp_);
        }
        this.userUri = json_.optString("userUri", this.userUri);
    }

    @Override
    public final Element copy() {
        return new PendingContact(this);
    }

    @Override
    public final void setState(final TriState state_) {
        this.verification = state_;
    }

    @Override
    public final TriState getState() {
        return this.verification;
    }

    @Override
    public int hashCode() {
        final int PRIME_ = 31;
        int hashcode_ = 1;
        // Casting a long to int keeps only its low 32 bits, so values that differ only above bit
        // 31 hash the same; equals still compares the full values.
        hashcode_ = PRIME_ * hashcode_ + (int) categoryId;
        hashcode_ = PRIME_ * hashcode_ + ((greeting == null) ? 0 : greeting.hashCode());
        hashcode_ = PRIME_ * hashcode_ + ((id == null) ? 0 : id.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        hashcode_ = PRIME_ * hashcode_ + (incoming ? 1231 : 1237);
        hashcode_ = PRIME_ * hashcode_ + ((inviteMethod == null) ? 0 : inviteMethod.hashCode());
        hashcode_ = PRIME_ * hashcode_ + (read ? 1231 : 1237);
        hashcode_ = PRIME_ * hashcode_ + ((securityQuestion == null) ? 0 : securityQuestion.hashCode());
        hashcode_ = PRIME_ * hashcode_ + ((status == null) ? 0 : status.hashCode());
        hashcode_ = PRIME_ * hashcode_ + (int) timestamp;
        hashcode_ = PRIME_ * hashcode_ + ((userUri == null) ? 0 : userUri.hashCode());
        hashcode_ = PRIME_ * hashcode_ + ((verification == null) ? 0 : verification.hashCode());
        return hashcode_;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing getClass rather than using instanceof means an instance of any subclass never
        // equals a PendingContact.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PendingContact other = (PendingContact) obj;
        if (categoryId != other.categoryId) {
            return false;
        }
        if (greeting == null) {
            if (other.greeting != null) {
                return false;
            }
        } else if (!greeting.equals(other.greeting)) {
            return false;
        }
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (incoming != other.incoming) {
            return false;
        }
        if (inviteMethod == null) {
            if (other.inviteMethod != null) {
                return false;
            }
        } else if (!inviteMethod.equals(other.inviteMethod)) {
            return false;
        }
        if (read != other.read) {
            return false;
        }
        if (securityQuestion == null) {
            if (other.securityQuestion != null) {
                return false;
            }
        } else if (!securityQuestion.equals(other.securityQuestion)) {
            return false;
        }
        if (status == null) {
            if (other.status != null) {
                return false;
            }
        } else if (!status.equals(other.status)) {
            return false;
        }
        if (timestamp != other.timestamp) {
            return false;
        }
        if (userUri == null) {
            if (other.userUri != null) {
                return false;
            }
        } else if (!userUri.equals(other.userUri)) {
            return false;
        }
        if (!verification.equals(other.verification)) {
            return false;
        }
        return true;
    }
}
