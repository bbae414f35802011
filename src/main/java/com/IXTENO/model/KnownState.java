package com.IXTENO.model;

import org.json.JSONObject;

public enum KnownState {
    KNOWN("Known"),
    UNKNOWN("Unknown");
    
    private final String label;

    private KnownState(String label) {
        this.label = label;
    }

    /**
     * A null object, a missing "state" field or any value other than "Known" gives UNKNOWN.
     */
    public static KnownState parse(JSONObject json) {
        return json == null ? UNKNOWN : "Known".equals(json.optString("state", "Unknown")) ? KNOWN : UNKNOWN;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
