/*
 * Holds one sticker pack from the catalogue, with display order, internal and external pack ids,
 * hidden flag and image URLs, filled from JSON through the Element contract. A new instance starts
 * with zero order, empty strings, false and MAYBE status. readJson changes only the keys it finds,
 * parsing displayOrder from text. copy produces a field-by-field duplicate. equals compares every
 * field including status, and hashCode mixes the same fields.
 */
package com.IXTENO.model;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;
import org.json.JSONObject;

public class StickerPack implements Element {
    public long displayOrder;
    public String externalId;
    public String externalStickerPackId;
    public boolean hidden;
    public String iconUrl;
    public String id;
    public String internalStickerPackId;
    public String name;
    public String thumbnailUrl;
    public TriState status;

    /**
     * Backs copy: the defaults are overwritten straight away, so the copy holds the source's
     * values, with Strings and status shared by reference.
     */
    private StickerPack(StickerPack stickerpack) {
        this.displayOrder = 0L;
        this.externalId = "";
        this.externalStickerPackId = "";
        this.hidden = false;
        this.iconUrl = "";
        this.id = "";
        this.internalStickerPackId = "";
        this.name = "";
        this.thumbnailUrl = "";
        this.status = TriState.MAYBE;
        this.displayOrder = stickerpack.displayOrder;
        this.externalId = stickerpack.externalId;
        this.externalStickerPackId = stickerpack.externalStickerPackId;
        this.hidden = stickerpack.hidden;
        this.iconUrl = stickerpack.iconUrl;
        this.id = stickerpack.id;
        this.internalStickerPackId = stickerpack.internalStickerPackId;
        this.name = stickerpack.name;
        this.thumbnailUrl = stickerpack.thumbnailUrl;
        this.status = stickerpack.status;
    }

    public StickerPack() {
        this.displayOrder = 0L;
        this.externalId = "";
        this.externalStickerPackId = "";
        this.hidden = false;
        this.iconUrl = "";
        this.id = "";
        this.internalStickerPackId = "";
        this.name = "";
        this.thumbnailUrl = "";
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
        // displayOrder is read as text and then parsed. {"displayOrder": 3} and {"displayOrder":
        // "3"} both give 3, "" gives 0, and text Long.parseLong cannot read, such as "2.5", throws
        // NumberFormatException. With no key the old order is kept.
        if (json.has("displayOrder")) {
            String value = json.optString("displayOrder", "");
            this.displayOrder = value.isEmpty() ? 0L : Long.parseLong(value);
        }
        // The fallback for each field is its current value, so keys absent from json leave the
        // field unchanged.
        this.externalId = json.optString("externalId", this.externalId);
        this.externalStickerPackId = json.optString("externalStickerPackId", this.externalStickerPackId);
        this.hidden = json.optBoolean("hidden", this.hidden);
        this.iconUrl = json.optString("iconUrl", this.iconUrl);
        this.id = json.optString("id", this.id);
        this.internalStickerPackId = json.optString("internalStickerPackId", this.internalStickerPackId);
        this.name = json.optString("name", this.name);
        this.thumbnailUrl = json.optString("thumbnailUrl", this.thumbnailUrl);
    }

    @Override // com.IXTENO.d.store.Element
    public final Element copy() {
        return new StickerPack(this);
    }

    @Override // com.IXTENO.d.store.Element
    public final String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        int i;
        // The (int) cast keeps only the low 32 bits of displayOrder, so orders 1 and 4294967297
        // hash the same while equals separates them. Booleans use the 1231/1237 pair of
        // Boolean.hashCode.
        int result = ((((((((((((((((((1 * 31) + ((int) this.displayOrder)) * 31) + (this.externalId == null ? 0 : this.externalId.hashCode())) * 31) + (this.externalStickerPackId == null ? 0 : this.externalStickerPackId.hashCode())) * 31) + (this.hidden ? 1231 : 1237)) * 31) + (this.iconUrl == null ? 0 : this.iconUrl.hashCode())) * 31) + (this.id == null ? 0 : this.id.hashCode())) * 31) + (this.internalStickerPackId == null ? 0 : this.internalStickerPackId.hashCode())) * 31) + (this.name == null ? 0 : this.name.hashCode())) * 31) + (this.thumbnailUrl == null ? 0 : this.thumbnailUrl.hashCode())) * 31;
        if (this.status != null) {
            i = this.status.hashCode();
        } else {
            i = 0;
        }
        return result + i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            // getClass equality means a subclass never equals a StickerPack.
            return false;
        }
        StickerPack other = (StickerPack) obj;
        // The primitive fields are compared directly; the String fields below treat two nulls as
        // equal.
        if (this.displayOrder != other.displayOrder) {
            return false;
        }
        if (this.externalId == null) {
            if (other.externalId != null) {
                return false;
            }
        } else if (!this.externalId.equals(other.externalId)) {
            return false;
        }
        if (this.externalStickerPackId == null) {
            if (other.externalStickerPackId != null) {
                return false;
            }
        } else if (!this.externalStickerPackId.equals(other.externalStickerPackId)) {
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
        if (this.internalStickerPackId == null) {
            if (other.internalStickerPackId != null) {
                return false;
            }
        } else if (!this.internalStickerPackId.equals(other.internalStickerPackId)) {
            return false;
        }
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        if (this.thumbnailUrl == null) {
            if (other.thumbnailUrl != null) {
                return false;
            }
        } else if (!this.thumbnailUrl.equals(other.thumbnailUrl)) {
            return false;
        }
        // status is compared last, after all the data fields.
        if (!this.status.equals(other.status)) {
            return false;
        }
        return true;
    }
}
