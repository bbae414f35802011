/*
 * Describes one user's subscription to one kind of recent update, identified by the user, the
 * update type and a type URI. readJson() overlays these three fields from JSON and leaves the
 * approval value alone. The approval value is the Element state, reached through setState() and
 * getState(). copy() duplicates every field, and equals() and hashCode() cover all four.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

/**
 * Defines the content of a RecentUpdate Subscription.
 */
public class RecentUpdateSubscription implements Element {

    /** The type e.g. RecentUpdateDisplayName. */
    public RecentUpdateType type;

    /** A URI for the type. */
    public String typeUri;

    /** A URI identifying the users. */
    public String userUri;

    /** The state of this object. */
    public TriState approval;

    /**
     * Creates a new RecentUpdateSubscription.
     */
    public RecentUpdateSubscription() {
        // Non-null defaults let getId() and readJson() call type.toString() without a null check.
        this.type = RecentUpdateType.Unspecified;
        this.typeUri = "";
        this.userUri = "";
        this.approval = TriState.MAYBE;
    }

    /**
     * Creates a new RecentUpdateSubscription.
     * Copy the attributes of another RecentUpdateSubscription object.
     *  
     * @param source The source object to copy from.
     */
    private RecentUpdateSubscription(final RecentUpdateSubscription source) {
        // Every field is an immutable value, so the copy shares nothing mutable with its source.
        this.type = source.type;
        this.typeUri = source.typeUri;
        this.userUri = source.userUri;
        this.approval = source.approval;
    }

    /**
     * @see com.IXTENO.d.store.Element#getId()
     */
    @Override
    public final String getId() {
        // Joins the user URI, the type's string form and the type URI with "|". For example, "u1",
        // RecentUpdateAvatar and "t1" give "u1|RecentUpdateAvatar|t1". An Unspecified type
        // contributes an empty segment, as in "u1||t1".
        return this.userUri + "|" + this.type.toString() + "|" + this.typeUri;
    }

    /**
     * @see com.IXTENO.d.store.Element#readJson(org.json.JSONObject)
     */
    @Override
    public final void readJson(final JSONObject json) {
        // The current type's string is the fallback, which fromString() maps back to the same
        // type, so an absent key keeps it. An unknown string becomes Unspecified.
        this.type = RecentUpdateType.fromString(json.optString("type", this.type.toString()));
        this.typeUri = json.optString("typeUri", this.typeUri);
        this.userUri = json.optString("userUri", this.userUri);
    }

    /**
     * @see com.IXTENO.d.store.Element#copy()
     */
    @Override
    public final Element copy() {
        return new RecentUpdateSubscription(this);
    }

    /**
     * @see com.IXTENO.d.store.Element#setState(com.IXTENO.util.TriState)
     */
    @Override
    public final void setState(final TriState state) {
        // The Element state is stored in the approval field, so setState() and getState() read and
        // write approval.
        this.approval = state;
    }

    /**
     * @see com.IXTENO.d.store.Element#getState()
     */
    @Override
    public final TriState getState() {
        return this.approval;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The fields are hashed in the same order that equals() compares them, with approval last.
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        result = prime * result + ((this.typeUri == null) ? 0 : this.typeUri.hashCode());
        result = prime * result + ((this.userUri == null) ? 0 : this.userUri.hashCode());
        result = prime * result + ((this.approval == null) ? 0 : this.approval.hashCode());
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
        RecentUpdateSubscription other = (RecentUpdateSubscription) obj;
        if (this.type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!this.type.equals(other.type)) {
            return false;
        }
        if (this.typeUri == null) {
            if (other.typeUri != null) {
                return false;
            }
        } else if (!this.typeUri.equals(other.typeUri)) {
            return false;
        }
        if (this.userUri == null) {
            if (other.userUri != null) {
                return false;
            }
        } else if (!this.userUri.equals(other.userUri)) {
            return false;
        }
        // Approval takes part in equality, so the same subscription in two approval states
        // compares unequal.
        if (!this.approval.equals(other.approval)) {
            return false;
        }
        return true;
    }
}
