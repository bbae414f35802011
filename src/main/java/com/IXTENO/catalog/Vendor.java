/*
 * Fills a vendor's name, links, image and description from JSON, each defaulting to "" when
 * missing or null.
 */
package com.IXTENO.catalog;

import org.json.JSONObject;

public final class Vendor extends BaseModel {
    public String name;
    public String websiteUrl;
    public String bbmChannelPin;
    public String imageUrl;
    public String description;

    public final Vendor populate(JSONObject jsonObject) {
        // A null object returns this with all five fields still null, as happens when a product
        // has no "vendor" object.
        if(jsonObject != null) {
            this.name = optStringOrDefault(jsonObject, "name", "");
            this.websiteUrl = optStringOrDefault(jsonObject, "websiteUrl", "");
            this.bbmChannelPin = optStringOrDefault(jsonObject, "bbmChannelPin", "");
            this.imageUrl = optStringOrDefault(jsonObject, "imageUrl", "");
            this.description = optStringOrDefault(jsonObject, "description", "");
        }
        return this;
    }
}
