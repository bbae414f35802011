/*
 * Sticker pack detail record that adds purchase, artwork, artist and sticker-list fields to
 * ContentItem. parse and parseStickerPack share one path: the base fields first, then this class's
 * own keys, a nested artist Channel and a list of Wallpaper stickers. DetailResponseHandler builds
 * it from a detail response and may follow replacementId to fetch another pack. equals and
 * hashCode extend the ContentItem versions with every field declared here.
 */
package com.IXTENO.catalog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StickerPack2 extends ContentItem {
    public String bangoContentId;
    public String sku;
    public String backgroundUrl;
    public String description;
    public String replacementId;
    public Channel artist;
    /**
     * Stays null when the JSON has no stickers array, and equals and hashCode treat null
     * differently from an empty list.
     */
    public List<Wallpaper> stickers;
    private String iconUrl;
    private String resolution;

    /**
     * Overridden so that a caller holding a ContentItem reference still gets the pack-specific
     * keys parsed.
     */
    @Override
    public final ContentItem parse(JSONObject store) {
        return parseStickerPack(store);
    }

    /**
     * A null store returns this unchanged, without touching even the base fields.
     */
    public final StickerPack2 parseStickerPack(JSONObject store) {
        if (store != null) {
            // The base fields come from the same object, so id, name and licenseType sit at the
            // top level of the pack JSON next to sku.
            super.parse(store);

            sku = optStringOrDefault(store, "sku", "");
            resolution = optStringOrDefault(store, "resolution", "");
            backgroundUrl = optStringOrDefault(store, "backgroundUrl", "");
            iconUrl = optStringOrDefault(store, "iconUrl", "");
            description = optStringOrDefault(store, "description", "");
            replacementId = optStringOrDefault(store, "replacementId", "");
            bangoContentId = optStringOrDefault(store, "bangoContentId", "");
            // optJSONObject returns null when "artist" is missing or is not an object, and that
            // null is what populate then receives.
            artist = (new Channel()).populate(store.optJSONObject("artist"));

            JSONArray stickerArray = store.optJSONArray("stickers");
            if (stickerArray != null) {

                // The list is sized to the JSON array length, but entries that are not objects are
                // skipped; e.g. [{...}, 5, {...}] yields two Wallpapers.
                stickers = new ArrayList<>(stickerArray.length());
                for (int i = 0; i < stickerArray.length(); ++i) {
                    JSONObject stickerJson = stickerArray.optJSONObject(i);
                    if (stickerJson != null) {
                        stickers.add((new Wallpaper()).populate(stickerJson));
                    }
                }
            }
        }
        return this;
    }

    /**
     * Starts from ContentItem's hash and folds in each own field with the same 31 multiplier,
     * covering exactly the fields equals compares, so equal packs hash alike.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((sku == null) ? 0 : sku.hashCode());
        result = prime * result + ((this.artist == null) ? 0 : this.artist.hashCode());
        result = prime * result + ((backgroundUrl == null) ? 0 : backgroundUrl.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((iconUrl == null) ? 0 : iconUrl.hashCode());
        result = prime * result + ((resolution == null) ? 0 : resolution.hashCode());
        result = prime * result + ((stickers == null) ? 0 : stickers.hashCode());
        result = prime * result + ((replacementId == null) ? 0 : replacementId.hashCode());
        result = prime * result + ((bangoContentId == null) ? 0 : bangoContentId.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Checks the five base fields before any pack field.
        if (!super.equals(obj))
            return false;
        StickerPack2 other = (StickerPack2) obj;
        if (sku == null) {
            if (other.sku != null)
                return false;
        } else if (!sku.equals(other.sku))
            return false;
        if (artist == null) {
            if (other.artist != null)
                return false;
        } else if (!artist.equals(other.artist))
            return false;
        if (backgroundUrl == null) {
            if (other.backgroundUrl != null)
                return false;
        } else if (!backgroundUrl.equals(other.backgroundUrl))
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (iconUrl == null) {
            if (other.iconUrl != null)
                return false;
        } else if (!iconUrl.equals(other.iconUrl))
            return false;
        if (resolution == null) {
            if (other.resolution != null)
                return false;
        } else if (!resolution.equals(other.resolution))
            return false;
        // List equality compares the Wallpapers one by one in order, so the same stickers in a
        // different order are not equal.
        if (stickers == null) {
            if (other.stickers != null)
                return false;
        } else if (!stickers.equals(other.stickers))
            return false;
        if (replacementId == null) {
            if (other.replacementId != null)
                return false;
        } else if (!replacementId.equals(other.replacementId))
            return false;
        if (bangoContentId == null) {
            if (other.bangoContentId != null)
                return false;
        } else if (!bangoContentId.equals(other.bangoContentId))
            return false;
        return true;
    }
}
