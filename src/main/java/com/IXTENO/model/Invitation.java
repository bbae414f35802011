/*
 * Holds one conference invitation as a mutable store element: readJson updates it in place from
 * JSON, copy makes a field-by-field duplicate, and setState/getState keep a TriState tag that
 * readJson never touches. equals and hashCode cover every field, the tag included, so setState
 * changes how an instance compares and hashes.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

/**
 * Store element for one invitation to a conference chat (type "conferenceInvitation"), keyed by
 * id: who invited whom, and whether the invitation was accepted or denied.
 */
public class Invitation implements Element {
    public String id = "";
    public String invitor = "";
    public String invitee = "";
    public InvitationStatus status = InvitationStatus.Pending;
    /**
     * Changed only by setState and the copy constructor.
     */
    public TriState state = TriState.MAYBE;

    public Invitation() {
    }

    /**
     * Backs copy(); a new field has to be added here too, or copies lose it.
     */
    private Invitation(final Invitation other) {
        id = other.id;
        invitor = other.invitor;
        invitee = other.invitee;
        status = other.status;
        state = other.state;
    }

    @Override
    public final String getId() {
        return id;
    }

    /**
     * A partial update: keys missing from the JSON keep their current values. Numbers may come as
     * decimal strings; an empty string gives 0.
     */
    @Override
    public final void readJson(final JSONObject json) {
        id = json.optString("id", id);
        invitor = json.optString("invitor", invitor);
        invitee = json.optString("invitee", invitee);
        // The current status text is the fallback, so a missing key keeps the status; text
        // matching no constant, such as "accepted" in lower case, gives Unspecified.
        status = InvitationStatus.fromValue(json.optString("status", status.toString()));
    }

    @Override
    public final Element copy() {
        return new Invitation(this);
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
        result = prime * result + (id == null ? 0 : id.hashCode());
        result = prime * result + (invitor == null ? 0 : invitor.hashCode());
        result = prime * result + (invitee == null ? 0 : invitee.hashCode());
        result = prime * result + (status == null ? 0 : status.hashCode());
        result = prime * result + (state == null ? 0 : state.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        final Invitation other = (Invitation)obj;
        // status is compared with ==, which suffices for enum constants.
        return eq(id, other.id)
                && eq(invitor, other.invitor)
                && eq(invitee, other.invitee)
                && status == other.status
                && state == other.state;
    }

    /**
     * Two nulls count as equal; a null and a non-null do not.
     */
    private static boolean eq(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
