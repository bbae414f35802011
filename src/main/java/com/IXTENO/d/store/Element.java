package com.IXTENO.d.store;

import com.IXTENO.util.TriState;

import org.json.JSONObject;

/**
 * An element of BBM data, read from JSON and identified by its id.
 */
public interface Element {
    /**
     * ElementList finds, replaces and removes elements by this id, so two elements with the same
     * id count as the same entry.
     */
    public abstract String getId();
    public abstract void setState(TriState state);
    public abstract void readJson(JSONObject json);
    public abstract Element copy();
    public abstract TriState getState();
}
