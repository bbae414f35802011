/*
 * Maps a pin string to a user URI behind the Element interface, with a TriState trust value set
 * and read through setState and getState. readJson overwrites pin and URI from the keys present in
 * a JSON object, and equals and hashCode cover all three fields.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class PinnedUser implements Element {
    public String pin;
    public String userUri;
    public TriState trust;

    /**
     * Copy constructor used only by copy().
     */
    private PinnedUser(PinnedUser that) {
        this.pin = that.pin;
        this.userUri = that.userUri;
        this.trust = that.trust;
    }
    
    public PinnedUser() {
        this.pin = "";
        this.userUri = "";
        this.trust = TriState.MAYBE;
    }

    @Override
    public final String getId() {
        // The pin alone is the key; a fresh instance returns "" until readJson supplies one.
        return this.pin;
    }

    @Override
    public final void readJson(JSONObject json) {
        // Absent or JSON-null keys keep the current values, so an update carrying only userUri
        // points an existing pin at a new user.
        this.pin = json.optString("pin", this.pin);
        this.userUri = json.optString("userUri", this.userUri);
    }

    @Override
    public final Element copy() {
        return new PinnedUser(this);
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
        result = prime * result + ((this.pin == null) ? 0 : this.pin.hashCode());
        result = prime * result + ((this.userUri == null) ? 0 : this.userUri.hashCode());
        // Trust takes part, so the same pin and URI with different trust states hash and compare
        // differently.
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        PinnedUser other = (PinnedUser) obj;
        if (this.pin == null) {
            if (other.pin != null) {
                return false;
            }
        } else if (!this.pin.equals(other.pin)) {
            return false;
        }
        if (this.userUri == null) {
            if (other.userUri != null) {
                return false;
            }
        } else if (!this.userUri.equals(other.userUri)) {
            return false;
        }
        if (!this.trust.equals(other.trust)) {
            return false;
        }
        return true;
    }
}
