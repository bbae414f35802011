/*
 * Models a sticker pack parsed from JSON with two sticker lists, hero and wingmen, plus two
 * observable flags set at runtime. populate fills the sku and both lists, and getStickers looks a
 * url up by slot and position. The flags are created lazily on first read or write and are left
 * out of equals and hashCode, so toggling them never changes equality or hashing.
 */
package com.IXTENO.catalog;

import com.IXTENO.util.ObservableValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StickerPack extends ContentItem {
    private String sku;
    private List<Sticker> heroStickers;
    private List<Sticker> wingmenStickers;
    private ObservableValue<Boolean> heroEnabled;
    private ObservableValue<Boolean> wingmenConsumed;

    @Override
    public final ContentItem parse(JSONObject jsonObject) {
        // Delegates so a ContentItem reference also gets the pack fields parsed.
        return populate(jsonObject);

    }

    public final StickerPack populate(JSONObject jsonObject) {
        // jsonObject must not be null: it is passed on and then read directly.
        super.parse(jsonObject);
        this.sku = optStringOrDefault(jsonObject, "sku", "");
        JSONArray heroArray = jsonObject.optJSONArray("heroStickers");
        // A missing array leaves the list null rather than empty, and a repeat parse without the
        // array keeps the previous list.
        if (heroArray != null) {
            heroStickers = new ArrayList<Sticker>(heroArray.length());
            for (int i = 0; i < heroArray.length(); ++i) {
                JSONObject stickerObject = heroArray.optJSONObject(i);
                // Entries that are not objects are skipped, so the list can hold fewer stickers
                // than its presized capacity.
                if (stickerObject != null) {
                    heroStickers.add(new Sticker().populate(stickerObject));
                }
            }
        }
        JSONArray wingmenArray = jsonObject.optJSONArray("wingmenStickers");
        if (wingmenArray != null) {
            wingmenStickers = new ArrayList<Sticker>(wingmenArray.length());
            for (int i = 0; i < wingmenArray.length(); ++i) {
                JSONObject stickerObject = wingmenArray.optJSONObject(i);
                if (stickerObject != null) {
                    wingmenStickers.add(new Sticker().populate(stickerObject));
                }
            }
        }
        return this;
    }

    // Returns the url of the first sticker in the slot at the given position, or "" if none
    public final String getStickers(int slot, StickerPosition position) {
        List<Sticker> packStickers = null;
        // Only StickerSlot.HERO selects the hero list; WINGMEN and any other int fall through to
        // the wingmen list.
        if (slot == StickerSlot.HERO) {
            packStickers = heroStickers;
        } else {
            packStickers = wingmenStickers;
        }
        String selectedStickerUrl = "";
        if (packStickers != null) {
            for (Sticker s : packStickers) {
                // Enum identity comparison; with several stickers at one position the earliest in
                // list order is returned.
                if (position == s.position) {
                    selectedStickerUrl = s.url;
                    break;
                }
            }
        }
        return selectedStickerUrl;
    }

    public final boolean isHeroEnabled() {
        // A flag never set reads as false; the getter creates its holder with that value.
        if (this.heroEnabled == null) {
            this.heroEnabled = new ObservableValue<Boolean>(false);
        }
        return this.heroEnabled.getValue();
    }

    public final void setHeroEnabled(boolean enabled) {
        // Once created, the same holder is updated in place rather than replaced.
        if (this.heroEnabled == null) {
            this.heroEnabled = new ObservableValue<Boolean>(enabled);
        } else {
            this.heroEnabled.set(enabled);
        }
    }

    public final boolean isWingmenConsumed() {
        if (this.wingmenConsumed == null) {
            this.wingmenConsumed = new ObservableValue<Boolean>(false);
        }
        return this.wingmenConsumed.getValue();
    }

    /**
     * Consumption is one-way: no method here sets it back to false.
     */
    public final void consumeWingmen() {
        if (this.wingmenConsumed == null) {
            this.wingmenConsumed = new ObservableValue<Boolean>(true);
        } else {
            this.wingmenConsumed.set(true);
        }
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Only sku and the two sticker lists join the inherited hash, matching the fields equals
        // checks.
        result = prime * result + ((sku == null) ? 0 : sku.hashCode());
        result = prime * result + ((heroStickers == null) ? 0 : heroStickers.hashCode());
        result = prime * result + ((wingmenStickers == null) ? 0 : wingmenStickers.hashCode());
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
        StickerPack other = (StickerPack) obj;
        if (sku == null) {
            if (other.sku != null)
                return false;
        } else if (!sku.equals(other.sku))
            return false;
        if (heroStickers == null) {
            if (other.heroStickers != null)
                return false;
        } else if (!heroStickers.equals(other.heroStickers))
            return false;
        if (wingmenStickers == null) {
            if (other.wingmenStickers != null)
                return false;
        } else if (!wingmenStickers.equals(other.wingmenStickers))
            return false;
        return true;
    }

    public static List<StickerPack> fromJsonList(JSONObject obj) {
        // The pack objects sit under "stickerpacks"; non-object entries are skipped and the rest
        // keep their order.
        JSONArray stickers = obj.optJSONArray("stickerpacks");
        List<StickerPack> list = new ArrayList<StickerPack>();
        for (int i = 0; i < stickers.length(); ++i) {
            JSONObject stickerPackObject = stickers.optJSONObject(i);
            if (stickerPackObject != null) {
                list.add(new StickerPack().populate(stickerPackObject));
            }
        }
        return list;
    }
}
