/*
 * Holds one channel invite as a mutable record that readJson fills key by key. A present key
 * overwrites its field and an absent key leaves the field as it was, so repeated calls merge
 * partial updates. copy gives a separate instance with the same values. equals and hashCode cover
 * every field, including the TriState state, so a copy whose state is changed no longer equals its
 * source.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class ChannelInvite implements Element {
    @Override
    public final String getId() {
        return id;
    }
    
    @Override
    public final void readJson(final JSONObject json) {
        channelUri = json.optString("channelUri", channelUri);
        id = json.optString("id", id);
        incoming = json.optBoolean("incoming", incoming);
        inviteMessage = json.optString("inviteMessage", inviteMessage);
        // The current status text is the fallback, so an absent key keeps the same constant; any
        // text other than Pending, Accepted or Error, matched case-sensitively, becomes
        // Unspecified.
        status = InviteStatus.fromValue(json.optString("status", status.toString()));
        // Only a present key changes timestamp: an empty string gives 0 and other text goes
        // through Long.parseLong, so "1500" gives 1500, while non-numeric text throws
        // NumberFormatException out of readJson after the fields above were already set.
        timestamp = json.has("timestamp") ? json.optString("timestamp", "").isEmpty() ? 0 : Long.parseLong(json.optString("timestamp", "")) : timestamp;
        userUri = json.optString("userUri", userUri);
    }
    
    @Override
    public final Element copy() {
        return new ChannelInvite(this);
    }
    
    @Override
    public final void setState(final TriState state) {
        this.state = state;
    }
    
    @Override
    public final TriState getState() {
        return state;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (channelUri == null ? 0 : channelUri.hashCode());
        result = prime * result + (id == null ? 0 : id.hashCode());
        result = prime * result + (incoming ? 1231 : 1237);
        result = prime * result + (inviteMessage == null ? 0 : inviteMessage.hashCode());
        result = prime * result + (status == null ? 0 : status.hashCode());
        // The int cast keeps only the low 32 bits, so 1 and 4294967297 add the same amount to the
        // hash; equals still compares the full long.
        result = prime * result + (int)timestamp;
        result = prime * result + (userUri == null ? 0 : userUri.hashCode());
        result = prime * result + (state == null ? 0 : state.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ChannelInvite other = (ChannelInvite)obj;
        if (channelUri == null) {
            if (other.channelUri != null)
                return false;
        } else if (!channelUri.equals(other.channelUri))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (incoming != other.incoming)
            return false;
        if (inviteMessage == null) {
            if (other.inviteMessage != null)
                return false;
        } else if (!inviteMessage.equals(other.inviteMessage))
            return false;
        if (status == null) {
            if (other.status != null)
                return false;
        } else if (!status.equals(other.status))
            return false;
        if (timestamp != other.timestamp)
            return false;
        if (userUri == null) {
            if (other.userUri != null)
                return false;
        } else if (!userUri.equals(other.userUri))
            return false;
        if (!state.equals(other.state))
            return false;
        return true;
    }
    
    public ChannelInvite() {
    }
    
    /**
     * Strings and enum constants are immutable, so copying the references leaves the two instances
     * independent.
     */
    private ChannelInvite(final ChannelInvite other) {
        channelUri = other.channelUri;
        id = other.id;
        incoming = other.incoming;
        inviteMessage = other.inviteMessage;
        status = other.status;
        timestamp = other.timestamp;
        userUri = other.userUri;
        state = other.state;
    }
    
    public String channelUri = "";
    public String id = "";
    public boolean incoming = false;
    public String inviteMessage = "";
    public InviteStatus status = InviteStatus.Unspecified;
    public long timestamp = 0;
    public String userUri = "";
    
    /**
     * Starts as MAYBE; only setState changes it, and readJson never does.
     */
    public TriState state = TriState.MAYBE;
}
