/*
 * Fills a media item's id, urls and duration from JSON without a null check on the object.
 */
package com.IXTENO.catalog;

import org.json.JSONObject;

public final class Media extends BaseModel {
    public String id;
    public String url;
    public String imageUrl;
    public int duration;

    public final Media populate(JSONObject jsonObject) {
        this.id = optStringOrDefault(jsonObject, "id", "");
        this.url = optStringOrDefault(jsonObject, "url", "");
        this.imageUrl = optStringOrDefault(jsonObject, "imageUrl", "");
        // Falls back to 0 when "duration" is missing or not numeric.
        this.duration = jsonObject.optInt("duration", 0);
        return this;
    }
}
