package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

/**
 * Store element for one channel found by a channel search (type "searchedChannel"), keyed by id.
 */
public class Link implements Element {
    public String id = "";
    public String uri = "";
    public TriState state = TriState.MAYBE;

    public Link() {
    }

    private Link(final Link other) {
        id = other.id;
        uri = other.uri;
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
        uri = json.optString("uri", uri);
    }

    @Override
    public final Element copy() {
        return new Link(this);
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
        result = prime * result + (uri == null ? 0 : uri.hashCode());
        result = prime * result + (state == null ? 0 : state.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        final Link other = (Link)obj;
        return eq(id, other.id)
                && eq(uri, other.uri)
                && state == other.state;
    }

    private static boolean eq(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
