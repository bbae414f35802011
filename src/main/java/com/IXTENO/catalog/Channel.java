/*
 * Fills a channel's five text fields from the same-named JSON keys, each defaulting to "" when
 * missing or null; the object must not be null, as it is read without a check.
 */
package com.IXTENO.catalog;

import org.json.JSONObject;

public final class Channel extends BaseModel {
    public String name;
    public String website;
    public String bbmChannel;
    public String imagePath;
    public String bio;

    public final Channel populate(JSONObject jsonObject) {
        this.name = optStringOrDefault(jsonObject, "name", "");
        this.website = optStringOrDefault(jsonObject, "website", "");
        this.bbmChannel = optStringOrDefault(jsonObject, "bbmChannel", "");
        this.imagePath = optStringOrDefault(jsonObject, "imagePath", "");
        this.bio = optStringOrDefault(jsonObject, "bio", "");
        return this;
    }
}
