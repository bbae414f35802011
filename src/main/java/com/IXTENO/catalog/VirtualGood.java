/*
 * Models a virtual good parsed from JSON with a type, icon url, pack offers and a runtime consumed
 * flag. populate fills one good; parseList builds goods from a collection's "virtualGoods" array
 * into a static list shared across calls. The consumed flag is created lazily and kept out of
 * equals and hashCode.
 */
package com.IXTENO.catalog;

import com.IXTENO.util.ObservableValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VirtualGood extends ContentItem {
    public String type;
    public String iconUrl;
    private List<PackOffer> subSkus;
    private ObservableValue<Boolean> consumed;

    @Override
    public final ContentItem parse(JSONObject jsonObject) {
        // Delegates so a ContentItem reference also gets the good's own fields parsed.
        return populate(jsonObject);
    }

    private static ArrayList<VirtualGood> parsedGoods = null;

    public static List<VirtualGood> parseList(JSONObject collectionObject) {
        JSONArray virtualGoodsArray = collectionObject.optJSONArray("virtualGoods");
        if (virtualGoodsArray != null) {
            // A new list replaces the shared one only when the array exists; otherwise the
            // previous list, or null before any such call, is returned.
            parsedGoods = new ArrayList<VirtualGood>();
            for (int i = 0; i < virtualGoodsArray.length(); ++i) {
                JSONObject virtualGoodObject = virtualGoodsArray.optJSONObject(i);
                if (virtualGoodObject != null) {
                    parsedGoods.add(new VirtualGood().populate(virtualGoodObject));
                }
            }
        }
        return parsedGoods;
    }

    public final VirtualGood populate(JSONObject jsonObject) {
        // jsonObject must not be null; inherited ContentItem fields are parsed first.
        super.parse(jsonObject);
        type = optStringOrDefault(jsonObject, "type", "");
        iconUrl = optStringOrDefault(jsonObject, "iconUrl", "");
        JSONArray jsSubSkus = jsonObject.optJSONArray("subSkus");
        // subSkus is always a fresh list after a parse, empty when the array is absent; non-object
        // entries are skipped.
        subSkus = new ArrayList<PackOffer>();
        if (jsSubSkus != null) {
            for (int i = 0; i < jsSubSkus.length(); ++i) {
                JSONObject packOfferObject = jsSubSkus.optJSONObject(i);
                if (packOfferObject != null) {
                    subSkus.add(new PackOffer().parseOffer(packOfferObject));
                }
            }
        }
        return this;
    }

    public final boolean isConsumed() {
        // An unset flag reads as false, and the holder is created on first read.
        if (this.consumed == null) {
            this.consumed = new ObservableValue<Boolean>(false);
        }
        return this.consumed.getValue();
    }

    /**
     * Consumption is one-way; nothing here resets it, and an existing holder is updated in place.
     */
    public final void consume() {
        if (this.consumed == null) {
            this.consumed = new ObservableValue<Boolean>(true);
        } else {
            this.consumed.set(true);
        }
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // type, iconUrl and subSkus join the inherited hash in the same order equals checks them;
        // consumed is left out.
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((iconUrl == null) ? 0 : iconUrl.hashCode());
        result = prime * result + ((subSkus == null) ? 0 : subSkus.hashCode());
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
        if (!super.equals(obj))
            return false;
        VirtualGood other = (VirtualGood) obj;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        if (iconUrl == null) {
            if (other.iconUrl != null)
                return false;
        } else if (!iconUrl.equals(other.iconUrl))
            return false;
        if (subSkus == null) {
            if (other.subSkus != null)
                return false;
        } else if (!subSkus.equals(other.subSkus))
            return false;
        return true;
    }
}
