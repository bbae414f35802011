/*
 * Fills a wallpaper's id, visibility, names, urls and its list of images from JSON, parsing each
 * image entry through Image.populate.
 */
package com.IXTENO.catalog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Wallpaper extends BaseModel {
    public String id;
    public boolean hidden;
    private String name;
    public String thumbnailUrl;
    public String iconUrl;
    public List<Image> images;

    public final Wallpaper populate(JSONObject jsonObject) {
        // A null object returns this unchanged with every field at its default.
        if (jsonObject != null) {
            this.id = optStringOrDefault(jsonObject, "id", "");
            // hidden defaults to true, so a wallpaper without the key is treated as hidden.
            this.hidden = jsonObject.optBoolean("hidden", true);
            this.name = optStringOrDefault(jsonObject, "name", "");
            this.thumbnailUrl = optStringOrDefault(jsonObject, "thumbnailUrl", "");
            this.iconUrl = optStringOrDefault(jsonObject, "iconUrl", "");
            JSONArray imagesArray = jsonObject.optJSONArray("images");
            // The list is presized to the array length; non-object entries are skipped, so it may
            // end up shorter.
            images = new ArrayList<Image>(imagesArray.length());
            for (int i = 0; i < imagesArray.length(); ++i) {
                JSONObject imageObject = imagesArray.optJSONObject(i);
                if (imageObject != null) {
                    images.add(new Image().populate(imageObject));
                }
            }
        }
        return this;
    }
}
