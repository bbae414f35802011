/*
 * Holds a channel-scoped reference read from JSON, keyed by channel URI and id, plus a TriState
 * that callers set through setState and that readJson never touches. readJson overwrites only the
 * keys present and copy gives a field-for-field duplicate. equals and hashCode both include the
 * state, so two refs with the same key but different states are unequal.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class ChannelRef implements Element {
    public String channelUri = "";
    public String id = "";
    public TriState state = TriState.MAYBE;

    public ChannelRef() {
    }

    /**
     * Copies references only, so the immutable strings and the TriState are shared with the
     * source; copy relies on this constructor.
     */
    private ChannelRef(ChannelRef other) {
        this.channelUri = other.channelUri;
        this.id = other.id;
        this.state = other.state;
    }

    @Override
    public final String getId() {
        // Joins the two parts with a bar, so channelUri "c1" and id "7" give "c1|7".
        return this.channelUri + "|" + this.id;
    }

    @Override
    public final void readJson(JSONObject jSONObject) {
        // optString falls back to the current value, so a key missing from the JSON leaves that
        // field unchanged.
        this.channelUri = jSONObject.optString("channelUri", this.channelUri);
        this.id = jSONObject.optString("id", this.id);
    }

    @Override
    public final Element copy() {
        return new ChannelRef(this);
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
        // With channelUri hash a, id hash b and state hash s, the result is ((a + 31) * 31 + b) *
        // 31 + s, with int overflow wrapping.
        int hashCode2 = ((this.channelUri == null ? 0 : this.channelUri.hashCode()) + 31) * 31;
        return (((this.id == null ? 0 : this.id.hashCode()) + hashCode2) * 31) + (this.state == null ? 0 : this.state.hashCode());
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
            ChannelRef channelRef = (ChannelRef) obj;
            if (this.channelUri == null) {
                if (channelRef.channelUri != null) {
                    return false;
                }
            } else if (!this.channelUri.equals(channelRef.channelUri)) {
                return false;
            }
            if (this.id == null) {
                if (channelRef.id != null) {
                    return false;
                }
            } else if (!this.id.equals(channelRef.id)) {
                return false;
            }
            if (!this.state.equals(channelRef.state)) {
                equal = false;
            }
        }
        return equal;
    }
}
