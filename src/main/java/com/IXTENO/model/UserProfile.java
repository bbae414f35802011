/*
 * Holds one user found by a channel subscriber search as a store element. It has an id that also
 * serves as the store key, the user's URI and display name, and a TriState sync state that
 * readJson never sets. Updates arrive as partial JSON. copy() clones all four fields through the
 * private constructor, and equals and hashCode cover the same four.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

/**
 * Store element for one subscriber found by a channel subscriber search (type
 * "searchedChannelSubscriber"), keyed by id.
 */
public class UserProfile implements Element {
    public String id = "";
    public String userUri = "";
    public String displayName = "";
    public TriState state = TriState.MAYBE;

    public UserProfile() {
    }

    /**
     * state is copied as well, so the copy equals its source until one of them changes.
     */
    private UserProfile(final UserProfile other) {
        id = other.id;
        userUri = other.userUri;
        displayName = other.displayName;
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
        // An absent key falls back to the field's current value. For example, {"displayName":"A"}
        // renames the entry and keeps its id and userUri.
        id = json.optString("id", id);
        userUri = json.optString("userUri", userUri);
        displayName = json.optString("displayName", displayName);
    }

    @Override
    public final Element copy() {
        return new UserProfile(this);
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
        // Null strings contribute 0, and state is mixed in last, matching the fields equals
        // compares.
        result = prime * result + (id == null ? 0 : id.hashCode());
        result = prime * result + (userUri == null ? 0 : userUri.hashCode());
        result = prime * result + (displayName == null ? 0 : displayName.hashCode());
        result = prime * result + (state == null ? 0 : state.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        final UserProfile other = (UserProfile)obj;
        // state takes part in the comparison, so the same user in two sync states is unequal. A
        // null string equals only another null.
        return eq(id, other.id)
                && eq(userUri, other.userUri)
                && eq(displayName, other.displayName)
                && state == other.state;
    }

    private static boolean eq(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
