/*
 * Holds a reference to a post inside a channel, read from JSON and keyed by channel URI, post id
 * and id, with a TriState set through setState that readJson leaves alone. copy duplicates the
 * four fields. equals and hashCode include the state, so a change of state alone makes two refs
 * unequal.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class PostRef implements Element {
    public String channelUri = "";
    public String id = "";
    public String postId = "";
    public TriState state = TriState.MAYBE;

    public PostRef() {
    }

    private PostRef(PostRef other) {
        this.channelUri = other.channelUri;
        this.id = other.id;
        this.postId = other.postId;
        this.state = other.state;
    }

    @Override
    public final String getId() {
        // The key order is channelUri, postId, id, unlike the field order: channelUri "c1", postId
        // "p2" and id "3" give "c1|p2|3".
        return this.channelUri + "|" + this.postId + "|" + this.id;
    }

    @Override
    public final void readJson(JSONObject jSONObject) {
        // A key missing from the JSON leaves its field unchanged, since the current value is the
        // fallback.
        this.channelUri = jSONObject.optString("channelUri", this.channelUri);
        this.id = jSONObject.optString("id", this.id);
        this.postId = jSONObject.optString("postId", this.postId);
    }

    @Override
    public final Element copy() {
        return new PostRef(this);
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
        // With hashes a, b and c for channelUri, id and postId, the result is (((a + 31) * 31 + b)
        // * 31 + c) * 31 plus the state hash, or plus 0 for a null state.
        int hashCode2 = ((((((this.channelUri == null ? 0 : this.channelUri.hashCode()) + 31) * 31) + (this.id == null ? 0 : this.id.hashCode())) * 31) + (this.postId == null ? 0 : this.postId.hashCode())) * 31;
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
            PostRef postRef = (PostRef) obj;
            // Strings are compared in field order with null matching only null, and the state
            // check runs last.
            if (this.channelUri == null) {
                if (postRef.channelUri != null) {
                    return false;
                }
            } else if (!this.channelUri.equals(postRef.channelUri)) {
                return false;
            }
            if (this.id == null) {
                if (postRef.id != null) {
                    return false;
                }
            } else if (!this.id.equals(postRef.id)) {
                return false;
            }
            if (this.postId == null) {
                if (postRef.postId != null) {
                    return false;
                }
            } else if (!this.postId.equals(postRef.postId)) {
                return false;
            }
            if (!this.state.equals(postRef.state)) {
                equal = false;
            }
        }
        return equal;
    }
}
