/*
 * Holds one app's descriptive fields as a mutable Element keyed by appId, filled from JSON, copied
 * through a private constructor and compared by value. readJson never touches verification, which
 * starts as MAYBE and changes only through setState, while copy carries it over with every other
 * field. equals and hashCode include verification, so two records with the same data but different
 * states are unequal.
 */
package com.IXTENO.model;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;
import org.json.JSONObject;

public class AppInfo implements Element {

    public AppInfo() {
    }

    /**
     * Called only by copy(). The instance initializer has already set verification to MAYBE before
     * this body runs, and the last assignment replaces it with the source's state.
     */
    private AppInfo(AppInfo other_) {
        this.appId = other_.appId;
        this.description = other_.description;
        this.displayName = other_.displayName;
        this.imagePath = other_.imagePath;
        this.installUrl = other_.installUrl;
        this.invokeUrl = other_.invokeUrl;
        this.registered = other_.registered;        
        this.verification = other_.verification;

    }

    public   String appId = "";
    public   String description = "";
    public   String displayName = "";
    public   String imagePath = "";
    public   String installUrl = "";
    public   String invokeUrl = "";
    public   boolean registered = false;
    public  TriState verification;
    
    {
        // Runs before every constructor body, so each new record starts as MAYBE until setState or
        // the copy constructor changes it.
        this.verification = TriState.MAYBE;
    }

    @Override
    public final String getId() {
        return this.appId;
    }

    @Override
    public final void readJson(JSONObject json_) {
        // Each optString passes the current value as its fallback, so a key missing from json_
        // leaves that field unchanged. For example, {"displayName":"X"} changes only displayName.
        this.appId = json_.optString("appId", this.appId);
        this.description = json_.optString("description", this.description);
        this.displayName = json_.optString("displayName", this.displayName);
        this.imagePath = json_.optString("imagePath", this.imagePath);
        this.installUrl = json_.optString("installUrl", this.installUrl);
        this.invokeUrl = json_.optString("invokeUrl", this.invokeUrl);
        // The JSON key is isRegistered, not registered; RegisteredFilter.asMap uses the same key.
        this.registered = json_.optBoolean("isRegistered", this.registered);
    }

    @Override
    public final Element copy() {
        // Returns a separate instance, so changing the copy's fields leaves this record as it was.
        return new AppInfo(this);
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
        // Folds every field with the usual 31 multiplier in declaration order; a null field adds
        // 0, matching the null handling in equals.
        final int PRIME_ = 31;
        int hashcode_ = 1;
        hashcode_ = PRIME_ * hashcode_ + ((appId == null) ? 0 : appId.hashCode());
        hashcode_ = PRIME_ * hashcode_ + ((description == null) ? 0 : description.hashCode());
        hashcode_ = PRIME_ * hashcode_ + ((displayName == null) ? 0 : displayName.hashCode());
        hashcode_ = PRIME_ * hashcode_ + ((imagePath == null) ? 0 : imagePath.hashCode());
        hashcode_ = PRIME_ * hashcode_ + ((installUrl == null) ? 0 : installUrl.hashCode());
        hashcode_ = PRIME_ * hashcode_ + ((invokeUrl == null) ? 0 : invokeUrl.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        hashcode_ = PRIME_ * hashcode_ + (registered ? 1231 : 1237);       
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
        // equals an AppInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AppInfo other = (AppInfo) obj;
        if (appId == null) {
            if (other.appId != null) {
                return false;
            }
        } else if (!appId.equals(other.appId)) {
            return false;
        }
        if (description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!description.equals(other.description)) {
            return false;
        }
        if (displayName == null) {
            if (other.displayName != null) {
                return false;
            }
        } else if (!displayName.equals(other.displayName)) {
            return false;
        }
        if (imagePath == null) {
            if (other.imagePath != null) {
                return false;
            }
        } else if (!imagePath.equals(other.imagePath)) {
            return false;
        }
        if (installUrl == null) {
            if (other.installUrl != null) {
                return false;
            }
        } else if (!installUrl.equals(other.installUrl)) {
            return false;
        }
        if (invokeUrl == null) {
            if (other.invokeUrl != null) {
                return false;
            }
        } else if (!invokeUrl.equals(other.invokeUrl)) {
            return false;
        }
        if (registered != other.registered) {
            return false;
        }
        if (!verification.equals(other.verification)) {
            return false;
        }
        return true;
    }
}
