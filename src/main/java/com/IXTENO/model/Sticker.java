/*
 * Holds one sticker read from JSON, stored through the Element contract, with its behaviour kept
 * as a JSONObject. The defaults are an empty JSONObject, empty strings and MAYBE status. readJson
 * updates only the keys present, and it passes behaviour through JsonUtil.merge instead of
 * replacing it outright. Because JSONObject compares by identity, equals and hashCode use
 * JsonUtil.isEqual and JsonUtil.jsonHash for behaviour and plain String comparison for the rest.
 */
package com.IXTENO.model;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.JsonUtil;
import com.IXTENO.util.TriState;
import org.json.JSONObject;

public class Sticker implements Element {
    public JSONObject behaviour;
    public String description;
    public String externalId;
    public String id;
    public String internalStickerId;
    public String url;
    public TriState status;

    /**
     * Backs copy: the defaults are overwritten at once. behaviour ends up as the same JSONObject
     * instance as the source's, so changing its contents through one Sticker is seen through the
     * other.
     */
    private Sticker(Sticker sticker) {
        this.behaviour = new JSONObject();
        this.description = "";
        this.externalId = "";
        this.id = "";
        this.internalStickerId = "";
        this.url = "";
        this.status = TriState.MAYBE;
        this.behaviour = sticker.behaviour;
        this.description = sticker.description;
        this.externalId = sticker.externalId;
        this.id = sticker.id;
        this.internalStickerId = sticker.internalStickerId;
        this.url = sticker.url;
        this.status = sticker.status;
    }

    public Sticker() {
        this.behaviour = new JSONObject();
        this.description = "";
        this.externalId = "";
        this.id = "";
        this.internalStickerId = "";
        this.url = "";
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
        // optJSONObject yields null when the key is missing or its value is not an object. That
        // result and the current behaviour go to JsonUtil.merge, and whatever merge returns
        // replaces the field.
        this.behaviour = JsonUtil.merge(json.optJSONObject("behaviour"), this.behaviour);
        // The remaining fields keep their current value when their key is absent.
        this.description = json.optString("description", this.description);
        this.externalId = json.optString("externalId", this.externalId);
        this.id = json.optString("id", this.id);
        this.internalStickerId = json.optString("internalStickerId", this.internalStickerId);
        this.url = json.optString("url", this.url);
    }

    @Override // com.IXTENO.d.store.Element
    public final Element copy() {
        return new Sticker(this);
    }

    @Override // com.IXTENO.d.store.Element
    public final String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        int i;
        // JsonUtil.jsonHash stands in for JSONObject.hashCode, which does not reflect the object's
        // contents. This keeps the hash in step with the JsonUtil.isEqual test in equals.
        int result = ((((((((((((1 * 31) + (this.behaviour == null ? 0 : JsonUtil.jsonHash(this.behaviour))) * 31) + (this.description == null ? 0 : this.description.hashCode())) * 31) + (this.externalId == null ? 0 : this.externalId.hashCode())) * 31) + (this.id == null ? 0 : this.id.hashCode())) * 31) + (this.internalStickerId == null ? 0 : this.internalStickerId.hashCode())) * 31) + (this.url == null ? 0 : this.url.hashCode())) * 31;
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
        // getClass equality excludes subclasses.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Sticker other = (Sticker) obj;
        if (this.behaviour == null) {
            if (other.behaviour != null) {
                return false;
            }
        } else if (!JsonUtil.isEqual(this.behaviour, other.behaviour)) {
            return false;
        }
        if (this.description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!this.description.equals(other.description)) {
            return false;
        }
        if (this.externalId == null) {
            if (other.externalId != null) {
                return false;
            }
        } else if (!this.externalId.equals(other.externalId)) {
            return false;
        }
        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }
        if (this.internalStickerId == null) {
            if (other.internalStickerId != null) {
                return false;
            }
        } else if (!this.internalStickerId.equals(other.internalStickerId)) {
            return false;
        }
        if (this.url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!this.url.equals(other.url)) {
            return false;
        }
        if (!this.status.equals(other.status)) {
            return false;
        }
        return true;
    }
}
