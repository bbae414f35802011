/*
 * Holds a single URI read from JSON, with the URI itself as the store key and a TriState set
 * through setState that readJson never changes. copy duplicates both fields, and equals and
 * hashCode include the state as well as the URI.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class UriRef implements Element {
    public String uri = "";
    public TriState state = TriState.MAYBE;

    public UriRef() {
    }

    private UriRef(UriRef other) {
        this.uri = other.uri;
        this.state = other.state;
    }

    @Override
    public final String getId() {
        return this.uri;
    }

    @Override
    public final void readJson(JSONObject jSONObject) {
        // A missing uri key keeps the current value.
        this.uri = jSONObject.optString("uri", this.uri);
    }

    @Override
    public final Element copy() {
        return new UriRef(this);
    }

    @Override
    public final void setState(TriState community) {
        this.state = community;
    }

    @Override
    public final TriState getState() {
        return this.state;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        // With uri hash a, the result is (a + 31) * 31 plus the state hash, or plus 0 when state
        // is null.
        int hashCode2 = ((this.uri == null ? 0 : this.uri.hashCode()) + 31) * 31;
        if (this.state != null) {
            hashCode = this.state.hashCode();
        }
        return hashCode2 + hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            equal = false;
        } else if (getClass() != obj.getClass()) {
            equal = false;
        } else {
            UriRef uriRef = (UriRef) obj;
            if (this.uri == null) {
                if (uriRef.uri != null) {
                    return false;
                }
            } else if (!this.uri.equals(uriRef.uri)) {
                return false;
            }
            // The URI is compared first, null matching only null, then the state, so the same URI
            // with different states is unequal.
            if (!this.state.equals(uriRef.state)) {
                equal = false;
            }
        }
        return equal;
    }
}
