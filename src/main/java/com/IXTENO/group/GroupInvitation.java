/*
 * Holds one group invitation as a mutable record that is filled from JSON and compared by value. A
 * new instance starts with empty strings, zero counts, state Unspecified and sync state MAYBE.
 * readJson then overwrites only the fields whose keys are present, so calling it again merges a
 * later JSON update onto the earlier values. The sync state never comes from JSON and changes only
 * through setState, yet it counts in equals and hashCode. Two invitations with identical
 * JSON-derived data but different sync states are therefore unequal.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

/**
 * Represents pending invitations to join groups.
 */
public class GroupInvitation implements Element
{
    /**
     * Both attempt counts are read through optDouble and truncated toward zero. So 3.9 becomes 3,
     * and a value that cannot be read as a number becomes 0.
     */
    public long attemptsMax;
    public long attemptsRemaining;
    /**
     * The group's description.
     */
    public String groupDescription;
    public boolean groupIsProtected;
    /**
     * The group's name.
     */
    public String groupName;
    /**
     * A string that uniquely identifies the group.
     */
    public String groupUniqueName;
    /**
     * Serves as the element's id through getId. It stays empty until a JSON object supplying
     * invitationId has been read.
     */
    public String invitationId;
    public String inviterDisplayName;
    public String inviterPin;
    public String inviterUri;
    public boolean isForRestore;
    public boolean isUnread;
    public String securityQuestion;
    /**
     * Parsed from its label by InvitationState.fromLabel, so an unrecognised label in JSON gives
     * Unspecified rather than failing.
     */
    public InvitationState state;
    /**
     * Read from JSON as text and parsed with Long.parseLong; an empty string gives 0.
     */
    public long timestamp;
    /**
     * Not part of the JSON data. It starts as MAYBE and changes only through setState, but it
     * still counts in equals and hashCode.
     */
    public TriState syncState;

    public GroupInvitation()
    {
        attemptsMax = 0L;
        attemptsRemaining = 0L;
        groupDescription = "";
        groupIsProtected = false;
        groupName = "";
        groupUniqueName = "";
        invitationId = "";
        inviterDisplayName = "";
        inviterPin = "";
        inviterUri = "";
        isForRestore = false;
        isUnread = false;
        securityQuestion = "";
        state = InvitationState.Unspecified;
        timestamp = 0L;
        syncState = TriState.MAYBE;
    }

    /**
     * Backs copy() by copying every field one by one, so reassigning a field on the copy
     * afterwards leaves this object unchanged.
     */
    private GroupInvitation(final GroupInvitation other)
    {
        this.attemptsMax = other.attemptsMax;
        this.attemptsRemaining = other.attemptsRemaining;
        this.groupDescription = other.groupDescription;
        this.groupIsProtected = other.groupIsProtected;
        this.groupName = other.groupName;
        this.groupUniqueName = other.groupUniqueName;
        this.invitationId = other.invitationId;
        this.inviterDisplayName = other.inviterDisplayName;
        this.inviterPin = other.inviterPin;
        this.inviterUri = other.inviterUri;
        this.isForRestore = other.isForRestore;
        this.isUnread = other.isUnread;
        this.securityQuestion = other.securityQuestion;
        this.state = other.state;
        this.timestamp = other.timestamp;
        this.syncState = other.syncState;
    }

    @Override
    public final String getId()
    {
        return invitationId;
    }

    /**
     * Each optString and optBoolean call passes the field's current value as its default. A
     * missing key therefore keeps what the field already had.
     */
    @Override
    public final void readJson(final JSONObject jsonObject)
    {
        // The has checks matter because the fallback here is 0.0, not the current value. Without
        // them, an absent key would reset the count to 0.
        if(jsonObject.has("attemptsMax")) {
            attemptsMax = (long) jsonObject.optDouble("attemptsMax", 0.0d);
        }
        if(jsonObject.has("attemptsRemaining")) {
            attemptsRemaining = (long) jsonObject.optDouble("attemptsRemaining", 0.0d);
        }
        groupDescription = jsonObject.optString("groupDescription", groupDescription);
        groupIsProtected = jsonObject.optBoolean("groupIsProtected", groupIsProtected);
        groupName = jsonObject.optString("groupName", groupName);
        groupUniqueName = jsonObject.optString("groupUniqueName", groupUniqueName);
        invitationId = jsonObject.optString("invitationId", invitationId);
        inviterDisplayName = jsonObject.optString("inviterDisplayName", inviterDisplayName);
        inviterPin = jsonObject.optString("inviterPin", inviterPin);
        inviterUri = jsonObject.optString("inviterUri", inviterUri);
        isForRestore = jsonObject.optBoolean("isForRestore", isForRestore);
        isUnread = jsonObject.optBoolean("isUnread", isUnread);
        securityQuestion = jsonObject.optString("securityQuestion", securityQuestion);
        // When state is absent, the current state's label is used as the default and looked up
        // again. This returns the same constant, because every label maps back to its own value.
        state = InvitationState.fromLabel(jsonObject.optString("state", state.toString()));
        // A numeric timestamp such as 1700000000 becomes the string "1700000000" and parses as is.
        // Text that is not a whole number, such as "12.5", makes parseLong throw
        // NumberFormatException out of readJson, and the fields assigned above stay updated.
        if(jsonObject.has("timestamp")) {
            final String timestampStr = jsonObject.optString("timestamp", "");
            timestamp = (timestampStr.isEmpty()) ? 0 : Long.parseLong(jsonObject.optString("timestamp", ""));
        }
    }

    /**
     * Returns a separate GroupInvitation with the same field values, sync state included.
     */
    @Override
    public final Element copy()
    {
        return new GroupInvitation(this);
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
     * Mixes all sixteen fields with multiplier 31, starting from 1. It uses the same fields that
     * equals compares, so equal objects hash alike.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Casting a long to int keeps only its low 32 bits, so 4294967297 contributes 1, the same
        // as 1. This can only cause collisions, never different hashes for equal objects.
        result = prime * result + (int) attemptsMax;
        result = prime * result + (int) attemptsRemaining;
        result = prime * result + ((groupDescription == null) ? 0 : groupDescription.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (groupIsProtected ? 1231 : 1237);
        result = prime * result + ((groupName == null) ? 0 : groupName.hashCode());
        result = prime * result + ((groupUniqueName == null) ? 0 : groupUniqueName.hashCode());
        result = prime * result + ((invitationId == null) ? 0 : invitationId.hashCode());
        result = prime * result + ((inviterDisplayName == null) ? 0 : inviterDisplayName.hashCode());
        result = prime * result + ((inviterPin == null) ? 0 : inviterPin.hashCode());
        result = prime * result + ((inviterUri == null) ? 0 : inviterUri.hashCode());
        result = prime * result + (isForRestore ? 1231 : 1237);
        result = prime * result + (isUnread ? 1231 : 1237);
        result = prime * result + ((securityQuestion == null) ? 0 : securityQuestion.hashCode());
        result = prime * result + ((state == null) ? 0 : state.hashCode());
        result = prime * result + (int) timestamp;
        result = prime * result + ((syncState == null) ? 0 : syncState.hashCode());
        return result;
    }

    /**
     * Compares every field in the same order as hashCode. Strings and the state compare by value,
     * and null equals only null.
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
        // Requiring the exact same class rather than using instanceof keeps equality symmetric
        // when a subclass instance is compared.
        if(getClass() != obj.getClass()) {
            return false;
        }
        final GroupInvitation other = (GroupInvitation) obj;
        if(attemptsMax != other.attemptsMax) {
            return false;
        }
        if(attemptsRemaining != other.attemptsRemaining) {
            return false;
        }
        if(groupDescription == null) {
            if(other.groupDescription != null) {
                return false;
            }
        } else if(!groupDescription.equals(other.groupDescription)) {
            return false;
        }
        if(groupIsProtected != other.groupIsProtected) {
            return false;
        }
        if(groupName == null) {
            if(other.groupName != null) {
                return false;
            }
        } else if(!groupName.equals(other.groupName)) {
            return false;
        }
        if(groupUniqueName == null) {
            if(other.groupUniqueName != null) {
                return false;
            }
        } else if(!groupUniqueName.equals(other.groupUniqueName)) {
            return false;
        }
        if(invitationId == null) {
            if(other.invitationId != null) {
                return false;
            }
        } else if(!invitationId.equals(other.invitationId)) {
            return false;
        }
        if(inviterDisplayName == null) {
            if(other.inviterDisplayName != null) {
                return false;
            }
        } else if(!inviterDisplayName.equals(other.inviterDisplayName)) {
            return false;
        }
        if(inviterPin == null) {
            if(other.inviterPin != null) {
                return false;
            }
        } else if(!inviterPin.equals(other.inviterPin)) {
            return false;
        }
        if(inviterUri == null) {
            if(other.inviterUri != null) {
                return false;
            }
        } else if(!inviterUri.equals(other.inviterUri)) {
            return false;
        }
        if(isForRestore != other.isForRestore) {
            return false;
        }
        if(isUnread != other.isUnread) {
            return false;
        }
        if(securityQuestion == null) {
            if(other.securityQuestion != null) {
                return false;
            }
        } else if(!securityQuestion.equals(other.securityQuestion)) {
            return false;
        }
        if(state == null) {
            if(other.state != null) {
                return false;
            }
        } else if(!state.equals(other.state)) {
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
