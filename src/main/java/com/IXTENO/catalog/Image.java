/*
 * Fills an image from JSON, including a nested link; a null object leaves every field null.
 */
package com.IXTENO.catalog;

import org.json.JSONObject;

public final class Image extends BaseModel {
    private String id;
    private String description;
    public String url;
    public Link link;

    public final Image populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.id = optStringOrDefault(jsonObject, "id", "");
            this.url = optStringOrDefault(jsonObject, "url", "");
            this.description = optStringOrDefault(jsonObject, "description", "");
            // A Link is always created; when "link" is absent its fields stay null.
            this.link = new Link().populate(jsonObject.optJSONObject("link"));
        }
        return this;
    }
}
