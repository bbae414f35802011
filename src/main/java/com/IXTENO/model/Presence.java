package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

/**
 * Store element for one of the user's saved statuses (type "status"), keyed by id: the status
 * text and whether it shows the user as busy.
 */
public class Presence implements Element {
    public long id = 0L;
    public String status = "";
    public boolean showBusy = false;
    public TriState state = TriState.MAYBE;

    public Presence() {
    }

    private Presence(final Presence other) {
        id = other.id;
        status = other.status;
        showBusy = other.showBusy;
        state = other.state;
    }

    @Override
    public final String getId() {
        return String.valueOf(id);
    }

    /**
     * A partial update: keys missing from the JSON keep their current values. Numbers may come as
     * decimal strings; an empty string gives 0.
     */
    @Override
    public final void readJson(final JSONObject json) {
        if (json.has("id")) {
            // The status screens compare and order ids as numbers.
            id = toId(json.optString("id", ""));
        }
        status = json.optString("status", status);
        showBusy = json.optBoolean("showBusy", showBusy);
    }

    @Override
    public final Element copy() {
        return new Presence(this);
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
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + (status == null ? 0 : status.hashCode());
        result = prime * result + (showBusy ? 1231 : 1237);
        result = prime * result + (state == null ? 0 : state.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        final Presence other = (Presence)obj;
        return id == other.id
                && eq(status, other.status)
                && showBusy == other.showBusy
                && state == other.state;
    }

    private static boolean eq(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static long toId(final String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }
}
