/*
 * Reads a link's description and url from JSON, defaulting each to ""; a null object leaves both
 * fields null.
 */
package com.IXTENO.catalog;

import org.json.JSONObject;

public final class Link extends BaseModel {
    public String description;
    public String url;

    public final Link populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.description = optStringOrDefault(jsonObject, "description", "");
            this.url = optStringOrDefault(jsonObject, "url", "");
        }
        return this;
    }
}
