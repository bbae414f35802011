/*
 * Holds an invitee's answer to a group invitation as a mutable record keyed by invitationId,
 * filled from JSON and compared by value. The three boolean flags are read independently from
 * JSON, and nothing here keeps them mutually exclusive. readJson overwrites only the keys that are
 * present. The sync state starts as MAYBE, is set only through setState, and still counts in
 * equals and hashCode.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

public class InvitationResponse implements Element
{
    public String groupUri;
    /**
     * Read from the same JSON key as GroupInvitation.invitationId and returned by getId. It stays
     * empty until such JSON has been read.
     */
    public String invitationId;
    /**
     * Each flag defaults to false and is set only from JSON. Any combination can be held,
     * including all three true.
     */
    public boolean invitationJoinerPasswordFailure;
    public boolean invitationRejectedByInvitee;
    public boolean invitationRejectedInviteeNotProtected;
    public String invitee;
    public String inviteeVanityPin;
    public boolean isUnread;
    /**
     * Parsed from JSON text with Long.parseLong; readJson handles the empty and malformed cases.
     */
    public long timestamp;
    public TriState syncState;

    public InvitationResponse()
    {
        groupUri = "";
        invitationId = "";
        invitationJoinerPasswordFailure = false;
        invitationRejectedByInvitee = false;
        invitationRejectedInviteeNotProtected = false;
        invitee = "";
        inviteeVanityPin = "";
        isUnread = false;
        timestamp = 0L;
        syncState = TriState.MAYBE;
    }

    /**
     * Backs copy() with a field-by-field copy of all ten fields, sync state included.
     */
    private InvitationResponse(final InvitationResponse other)
    {
        this.groupUri = other.groupUri;
        this.invitationId = other.invitationId;
        this.invitationJoinerPasswordFailure = other.invitationJoinerPasswordFailure;
        this.invitationRejectedByInvitee = other.invitationRejectedByInvitee;
        this.invitationRejectedInviteeNotProtected = other.invitationRejectedInviteeNotProtected;
        this.invitee = other.invitee;
        this.inviteeVanityPin = other.inviteeVanityPin;
        this.isUnread = other.isUnread;
        this.timestamp = other.timestamp;
        this.syncState = other.syncState;
    }

    @Override
    public final String getId()
    {
        return invitationId;
    }

    /**
     * Every optString and optBoolean call passes the current value as its default. Absent keys
     * therefore keep prior values, and repeated calls merge updates.
     */
    @Override
    public final void readJson(final JSONObject jsonObject)
    {
        groupUri = jsonObject.optString("groupUri", groupUri);
        invitationId = jsonObject.optString("invitationId", invitationId);
        invitationJoinerPasswordFailure = jsonObject.optBoolean("invitationJoinerPasswordFailure",
                                                                invitationJoinerPasswordFailure);
        invitationRejectedByInvitee = jsonObject.optBoolean("invitationRejectedByInvitee",
                                                            invitationRejectedByInvitee);
        invitationRejectedInviteeNotProtected = jsonObject.optBoolean("invitationRejectedInviteeNotProtected",
                                                                      invitationRejectedInviteeNotProtected);
        invitee = jsonObject.optString("invitee", invitee);
        inviteeVanityPin = jsonObject.optString("inviteeVanityPin", inviteeVanityPin);
        isUnread = jsonObject.optBoolean("isUnread", isUnread);
        // Unlike the other fields, the timestamp needs the has check, because its fallback is an
        // empty string rather than the current value. An empty string gives 0. Non-integer text
        // such as "12.5" makes parseLong throw NumberFormatException after the fields above were
        // already assigned.
        if(jsonObject.has("timestamp")) {
            final String timestampStr = jsonObject.optString("timestamp", "");
            timestamp = (timestampStr.isEmpty()) ? 0 : Long.parseLong(jsonObject.optString("timestamp", ""));
        }
    }

    @Override
    public final Element copy()
    {
        return new InvitationResponse(this);
    }

    @Override
    public final void setState(final TriState state)
    {
        syncState = state;
    }

    @Override
    public final TriState getState()
    {
        return syncState;
    }

    /**
     * Mixes the same ten fields that equals compares, with multiplier 31 from a start of 1.
     * Booleans contribute 1231 or 1237, and the timestamp contributes only its low 32 bits.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((groupUri == null) ? 0 : groupUri.hashCode());
        result = prime * result + ((invitationId == null) ? 0 : invitationId.hashCode());
        result = prime * result + (invitationJoinerPasswordFailure ? 1231 : 1237);
        result = prime * result + (invitationRejectedByInvitee ? 1231 : 1237);
        result = prime * result + (invitationRejectedInviteeNotProtected ? 1231 : 1237);
        result = prime * result + ((invitee == null) ? 0 : invitee.hashCode());
        result = prime * result + ((inviteeVanityPin == null) ? 0 : inviteeVanityPin.hashCode());
        result = prime * result + (isUnread ? 1231 : 1237);
        result = prime * result + (int) timestamp;
        result = prime * result + ((syncState == null) ? 0 : syncState.hashCode());
        return result;
    }

    /**
     * Requires the exact same class and equal values in every field, in the order hashCode uses.
     * Null strings equal only null.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if(this == obj) {
            return true;
        }
        if(obj == null) {
            return false;
        }
        if(getClass() != obj.getClass()) {
            return false;
        }
        final InvitationResponse other = (InvitationResponse) obj;
        if(groupUri == null) {
            if(other.groupUri != null) {
                return false;
            }
        } else if(!groupUri.equals(other.groupUri)) {
            return false;
        }
        if(invitationId == null) {
            if(other.invitationId != null) {
                return false;
            }
        } else if(!invitationId.equals(other.invitationId)) {
            return false;
        }
        if(invitationJoinerPasswordFailure != other.invitationJoinerPasswordFailure) {
            return false;
        }
        if(invitationRejectedByInvitee != other.invitationRejectedByInvitee) {
            return false;
        }
        if(invitationRejectedInviteeNotProtected != other.invitationRejectedInviteeNotProtected) {
            return false;
        }
        if(invitee == null) {
            if(other.invitee != null) {
                return false;
            }
        } else if(!invitee.equals(other.invitee)) {
            return false;
        }
        if(inviteeVanityPin == null) {
            if(other.inviteeVanityPin != null) {
                return false;
            }
        } else if(!inviteeVanityPin.equals(other.inviteeVanityPin)) {
            return false;
        }
        if(isUnread != other.isUnread) {
            return false;
        }
        if(timestamp != other.timestamp) {
            return false;
        }
        if(!syncState.equals(other.syncState)) {
            return false;
        }

        return true;
    }
}
