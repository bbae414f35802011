/*
 * Reads one sticker's url and position from JSON; a missing or unknown position becomes
 * StickerPosition.OTHER.
 */
package com.IXTENO.catalog;

import org.json.JSONObject;

public final class Sticker extends BaseModel {
    String url;
    StickerPosition position;

    public final Sticker populate(JSONObject jsonObject) {
        this.url = optStringOrDefault(jsonObject, "url", "");
        this.position = StickerPosition.fromKey(optStringOrDefault(jsonObject, "position", ""));
        return this;
    }
}
