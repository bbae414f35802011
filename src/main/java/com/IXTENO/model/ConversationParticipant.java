/*
 * Records that one user takes part in one conversation, as an Element whose identity combines both
 * URIs. The public constructor starts both URIs empty and the state at MAYBE. readJson() overlays
 * whichever URIs a JSON object supplies, and copy() duplicates all three fields. equals() and
 * hashCode() include state as well as both URIs.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

/**
 * Defines a conversation participant.
 */
public class ConversationParticipant implements Element {

    /** The conversation URI that the user is a participant in. */
    public String conversationUri;

    /** The user's URI. */
    public String userUri;

    /** The state of this object. */
    public TriState state;

    /**
     * Create a new ConversationParticipant.
     */
    public ConversationParticipant() {
        // Empty defaults let readJson() fall back on current values and let getId() build a string
        // without null checks.
        this.conversationUri = "";
        this.userUri = "";
        this.state = TriState.MAYBE;
    }

    /**
     * Create a new ConversationParticipant.
     * Copy the attributes of another ConversationParticipant object.
     * 
     * @param source The source object to copy from.
     */
    private ConversationParticipant(final ConversationParticipant source) {
        // All three fields are immutable values, so the copy is fully independent of its source.
        this.conversationUri = source.conversationUri;
        this.userUri = source.userUri;
        this.state = source.state;
    }

    /**
     * @see com.IXTENO.d.store.Element#getId()
     */
    @Override
    public final String getId() {
        // The user URI comes first, joined by "|". For example, user "u1" in conversation "c1"
        // gives "u1|c1", and a new object gives "|".
        return this.userUri + "|" + this.conversationUri;
    }

    /**
     * @see com.IXTENO.d.store.Element#readJson(org.json.JSONObject)
     */
    @Override
    public final void readJson(final JSONObject json) {
        // A key that is absent keeps the current URI, and state is left untouched.
        this.conversationUri = json.optString("conversationUri", this.conversationUri);
        this.userUri = json.optString("userUri", this.userUri);
    }

    /**
     * @see com.IXTENO.d.store.Element#copy()
     */
    @Override
    public final Element copy() {
        return new ConversationParticipant(this);
    }

    /**
     * @see com.IXTENO.d.store.Element#setState(com.IXTENO.util.TriState)
     */
    @Override
    public final void setState(final TriState state) {
        this.state = state;
    }

    /**
     * @see com.IXTENO.d.store.Element#getState()
     */
    @Override
    public final TriState getState() {
        return this.state;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Both URIs and the state feed the hash in the same order that equals() checks them.
        result = prime * result + ((this.conversationUri == null) ? 0 : this.conversationUri.hashCode());
        result = prime * result + ((this.userUri == null) ? 0 : this.userUri.hashCode());
        result = prime * result + ((this.state == null) ? 0 : this.state.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ConversationParticipant other = (ConversationParticipant) obj;
        if (this.conversationUri == null) {
            if (other.conversationUri != null) {
                return false;
            }
        } else if (!this.conversationUri.equals(other.conversationUri)) {
            return false;
        }
        if (this.userUri == null) {
            if (other.userUri != null) {
                return false;
            }
        } else if (!this.userUri.equals(other.userUri)) {
            return false;
        }
        // State counts toward equality, so the same pairing in two different states compares
        // unequal.
        if (!this.state.equals(other.state)) {
            return false;
        }
        return true;
    }
}
