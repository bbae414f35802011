/*
 * Holds one sticker pack owned by the user, filled from JSON and kept in a store through the
 * Element contract. A new instance starts with empty strings, false flags, zero time and MAYBE
 * status. readJson then overwrites only the keys present in the JSON, so repeated reads layer
 * updates onto the same object. copy makes a field-by-field duplicate, getState and setState carry
 * the status that StickerPackStickersLoader inspects, and equals and hashCode both cover every
 * field including status.
 */
package com.IXTENO.model;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;
import org.json.JSONObject;

public class OwnedStickerPack implements Element {
    public String externalId;
    public boolean hidden;
    public String iconUrl;
    public String id;
    public boolean isOwner;
    public String name;
    public long timeOwned;
    public TriState status;

    /**
     * Backs copy: the default assignments are overwritten straight away, so the new object ends up
     * with exactly the source's values, with the Strings and the status shared by reference.
     */
    private OwnedStickerPack(OwnedStickerPack ownedstickerpack) {
        this.externalId = "";
        this.hidden = false;
        this.iconUrl = "";
        this.id = "";
        this.isOwner = false;
        this.name = "";
        this.timeOwned = 0L;
        this.status = TriState.MAYBE;
        this.externalId = ownedstickerpack.externalId;
        this.hidden = ownedstickerpack.hidden;
        this.iconUrl = ownedstickerpack.iconUrl;
        this.id = ownedstickerpack.id;
        this.isOwner = ownedstickerpack.isOwner;
        this.name = ownedstickerpack.name;
        this.timeOwned = ownedstickerpack.timeOwned;
        this.status = ownedstickerpack.status;
    }

    public OwnedStickerPack() {
        this.externalId = "";
        this.hidden = false;
        this.iconUrl = "";
        this.id = "";
        this.isOwner = false;
        this.name = "";
        this.timeOwned = 0L;
        this.status = TriState.MAYBE;
    }

    @Override // com.IXTENO.d.store.Element
    public final void setState(TriState state) {
        this.status = state;
    }

    @Override // com.IXTENO.d.store.Element
    public final TriState getState() {
        return this.status;
    }

    @Override // com.IXTENO.d.store.Element
    public final void readJson(JSONObject json) {
        // Each optString and optBoolean passes the current value as its fallback, so a missing key
        // leaves the field unchanged; for optBoolean a value that is not a boolean does the same.
        this.externalId = json.optString("externalId", this.externalId);
        this.hidden = json.optBoolean("hidden", this.hidden);
        this.iconUrl = json.optString("iconUrl", this.iconUrl);
        this.id = json.optString("id", this.id);
        this.isOwner = json.optBoolean("isOwner", this.isOwner);
        this.name = json.optString("name", this.name);
        // timeOwned is read as text and then parsed. Both {"timeOwned": 1500} and {"timeOwned":
        // "1500"} give 1500, an empty string gives 0, and non-numeric text such as "1.5" makes
        // Long.parseLong throw NumberFormatException. With the key absent the old value stays.
        if (json.has("timeOwned")) {
            String value = json.optString("timeOwned", "");
            this.timeOwned = value.isEmpty() ? 0L : Long.parseLong(value);
        }
    }

    @Override // com.IXTENO.d.store.Element
    public final Element copy() {
        return new OwnedStickerPack(this);
    }

    @Override // com.IXTENO.d.store.Element
    public final String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        int i;
        // Uses the usual multiply-by-31 hash over the fields in declaration order. Booleans map to
        // 1231 or 1237 as Boolean.hashCode does. The (int) cast keeps only the low 32 bits of
        // timeOwned, so times differing only in the high bits hash alike while equals still tells
        // them apart.
        int result = ((((((((((((((1 * 31) + (this.externalId == null ? 0 : this.externalId.hashCode())) * 31) + (this.hidden ? 1231 : 1237)) * 31) + (this.iconUrl == null ? 0 : this.iconUrl.hashCode())) * 31) + (this.id == null ? 0 : this.id.hashCode())) * 31) + (this.isOwner ? 1231 : 1237)) * 31) + (this.name == null ? 0 : this.name.hashCode())) * 31) + ((int) this.timeOwned));
        // A null status adds 0, matching how null Strings are handled above.
        if (this.status != null) {
            i = this.status.hashCode();
        } else {
            i = 0;
        }
        return (result * 31) + i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass instead of using instanceof means an instance of a subclass never
        // equals a plain OwnedStickerPack.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        OwnedStickerPack other = (OwnedStickerPack) obj;
        if (this.externalId == null) {
            if (other.externalId != null) {
                return false;
            }
        } else if (!this.externalId.equals(other.externalId)) {
            return false;
        }
        if (this.hidden != other.hidden) {
            return false;
        }
        if (this.iconUrl == null) {
            if (other.iconUrl != null) {
                return false;
            }
        } else if (!this.iconUrl.equals(other.iconUrl)) {
            return false;
        }
        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }
        if (this.isOwner != other.isOwner) {
            return false;
        }
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        if (this.timeOwned != other.timeOwned) {
            return false;
        }
        if (!this.status.equals(other.status)) {
            return false;
        }
        return true;
    }
}
