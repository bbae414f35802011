package com.IXTENO.d.store;

import com.IXTENO.util.ElementFactory;

import org.json.JSONObject;

public final class ElementKeys {
    // Reads the JSON into a fresh element of the given type and returns its id.
    public static <T extends Element> String keyOf(JSONObject json, Class<T> type) {
        // A fresh element of the type parses the JSON, so the type's own readJson decides which
        // field is the id.
        Element e = ElementFactory.create(type);
        e.readJson(json);
        return e.getId();
    }
}
