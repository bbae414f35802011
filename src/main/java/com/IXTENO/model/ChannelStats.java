/*
 * Holds one channel's statistics as a store element. readJson merges a JSON object into the
 * fields, copy makes a shallow duplicate, and setState and getState carry the sync state, which
 * readJson leaves alone. equals and hashCode compare the two object lists by their string form, so
 * the two methods agree on which elements are equal.
 */
package com.IXTENO.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

/**
 * Store element for the statistics of one channel (type "channelStats"), keyed by id.
 * percentages and joinMethods are lists of JSON objects, such as {"method": ..., "count": ...}.
 */
public class ChannelStats implements Element {
    /**
     * getId returns this field, so a JSON update that carries a different "id" also changes the
     * element's key.
     */
    public String id = "";
    public long subscriberCount = 0;
    public long subscribeCount = 0;
    public long visitCount = 0;
    public long postCount = 0;
    /**
     * The default is an immutable empty list. readJson assigns a new list instead of adding to
     * this one, so it is never written to.
     */
    public List<JSONObject> percentages = Collections.<JSONObject>emptyList();
    public List<JSONObject> joinMethods = Collections.<JSONObject>emptyList();
    public TriState state = TriState.MAYBE;

    public ChannelStats() {
    }

    /**
     * The copy shares both lists with the original. readJson on either object swaps in a new list
     * rather than changing the shared one, so the other object is not affected.
     */
    private ChannelStats(final ChannelStats other) {
        id = other.id;
        subscriberCount = other.subscriberCount;
        subscribeCount = other.subscribeCount;
        visitCount = other.visitCount;
        postCount = other.postCount;
        percentages = other.percentages;
        joinMethods = other.joinMethods;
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
        // Example: 42 or "42" gives 42, and "" gives 0. "4.2" or "abc" throws
        // NumberFormatException out of readJson, and fields already read, such as id, stay
        // changed.
        subscriberCount = json.has("subscriberCount") ? json.optString("subscriberCount", "").isEmpty() ? 0 : Long.parseLong(json.optString("subscriberCount", "")) : subscriberCount;
        subscribeCount = json.has("subscribeCount") ? json.optString("subscribeCount", "").isEmpty() ? 0 : Long.parseLong(json.optString("subscribeCount", "")) : subscribeCount;
        visitCount = json.has("visitCount") ? json.optString("visitCount", "").isEmpty() ? 0 : Long.parseLong(json.optString("visitCount", "")) : visitCount;
        postCount = json.has("postCount") ? json.optString("postCount", "").isEmpty() ? 0 : Long.parseLong(json.optString("postCount", "")) : postCount;
        // A present key whose value is not an array gives an empty list, because optJSONArray then
        // returns null.
        percentages = json.has("percentages") ? objects(json.optJSONArray("percentages")) : percentages;
        joinMethods = json.has("joinMethods") ? objects(json.optJSONArray("joinMethods")) : joinMethods;
    }

    @Override
    public final Element copy() {
        return new ChannelStats(this);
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
        // The casts keep only the low 32 bits, so counts that differ only above that collide.
        // equals still compares the full values.
        result = prime * result + (int)subscriberCount;
        result = prime * result + (int)subscribeCount;
        result = prime * result + (int)visitCount;
        result = prime * result + (int)postCount;
        // Hashing the string form matches equals, which compares String.valueOf of the lists. A
        // null list hashes to 0 here and reads as "null" there, so the two stay consistent.
        result = prime * result + (percentages == null ? 0 : percentages.toString().hashCode());
        result = prime * result + (joinMethods == null ? 0 : joinMethods.toString().hashCode());
        result = prime * result + (state == null ? 0 : state.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        final ChannelStats other = (ChannelStats)obj;
        // state is compared by reference while hashCode uses state.hashCode. The same reference
        // always hashes alike, so the equals and hashCode contract holds.
        return eq(id, other.id)
                && subscriberCount == other.subscriberCount
                && subscribeCount == other.subscribeCount
                && visitCount == other.visitCount
                && postCount == other.postCount
                && String.valueOf(percentages).equals(String.valueOf(other.percentages))
                && String.valueOf(joinMethods).equals(String.valueOf(other.joinMethods))
                && state == other.state;
    }

    private static boolean eq(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The objects of a JSON array, in order; a missing array gives an empty list.
     */
    private static List<JSONObject> objects(final JSONArray array) {
        final List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; array != null && i < array.length(); ++i) {
            // optJSONObject gives null for an element that is not an object, so the list can hold
            // nulls at those positions.
            list.add(array.optJSONObject(i));
        }
        return list;
    }
}
