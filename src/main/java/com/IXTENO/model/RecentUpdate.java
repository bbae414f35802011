package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

/**
 * Store element for one recent update of a contact (type "recentUpdate"), keyed by id: a new
 * avatar, display name, personal message, now-playing song, protection change or new contact.
 * newData and oldData hold the changed value after and before the update.
 */
public class RecentUpdate implements Element {
    public String id = "";
    public String newData = "";
    public String oldData = "";
    /** Set once the user has seen the update; markRecentUpdatesRead asks the core to set it. */
    public boolean read = false;
    public ProtectedState protectedState = ProtectedState.NULL;
    public long timestamp = 0;
    public ContactUpdateType type = ContactUpdateType.Unspecified;
    public String userUri = "";
    public TriState state = TriState.MAYBE;

    public RecentUpdate() {
    }

    private RecentUpdate(final RecentUpdate other) {
        id = other.id;
        newData = other.newData;
        oldData = other.oldData;
        read = other.read;
        protectedState = other.protectedState;
        timestamp = other.timestamp;
        type = other.type;
        userUri = other.userUri;
        state = other.state;
    }

    @Override
    public final String getId() {
        return id;
    }

    /**
     * A partial update: keys missing from the JSON keep their current values. The timestamp comes
     * as a decimal string, and an empty one gives 0.
     */
    @Override
    public final void readJson(final JSONObject json) {
        id = json.optString("id", id);
        newData = json.optString("newData", newData);
        oldData = json.optString("oldData", oldData);
        read = json.optBoolean("read", read);
        protectedState = json.has("protectedState") ? ProtectedState.parse(json.optString("protectedState")) : protectedState;
        timestamp = json.has("timestamp") ? json.optString("timestamp", "").isEmpty() ? 0 : Long.parseLong(json.optString("timestamp", "")) : timestamp;
        type = ContactUpdateType.fromValue(json.optString("type", type.toString()));
        userUri = json.optString("userUri", userUri);
    }

    @Override
    public final Element copy() {
        return new RecentUpdate(this);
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
        result = prime * result + (newData == null ? 0 : newData.hashCode());
        result = prime * result + (oldData == null ? 0 : oldData.hashCode());
        result = prime * result + (read ? 1231 : 1237);
        result = prime * result + (protectedState == null ? 0 : protectedState.hashCode());
        result = prime * result + (int)timestamp;
        result = prime * result + (type == null ? 0 : type.hashCode());
        result = prime * result + (userUri == null ? 0 : userUri.hashCode());
        result = prime * result + (state == null ? 0 : state.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        final RecentUpdate other = (RecentUpdate)obj;
        return eq(id, other.id) && eq(newData, other.newData) && eq(oldData, other.oldData) && read == other.read
                && protectedState == other.protectedState && timestamp == other.timestamp
                && type == other.type && eq(userUri, other.userUri) && state == other.state;
    }

    private static boolean eq(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
