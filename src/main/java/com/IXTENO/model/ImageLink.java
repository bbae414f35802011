/*
 * Pairs an image identifier, held as a JSON object, with a URL and a TriState trust value behind
 * the Element interface. The identifier's canonical string is the element key, readJson merges
 * identifier updates and overwrites the URL, and equals and hashCode handle the identifier through
 * JsonUtil rather than through JSONObject's own methods.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.JsonUtil;
import com.IXTENO.util.TriState;

public class ImageLink implements Element {
    public JSONObject imageId;
    public String url;
    public TriState trust;

    private ImageLink(ImageLink that) {
        this.imageId = that.imageId;
        this.url = that.url;
        this.trust = that.trust;
    }

    public ImageLink() {
        this.imageId = new JSONObject();
        this.url = "";
        this.trust = TriState.MAYBE;
    }

    @Override
    public final String getId() {
        // The key comes from the identifier object through JsonUtil.canonicalString; a fresh
        // instance passes an empty JSONObject.
        return JsonUtil.canonicalString(this.imageId);
    }

    @Override
    public final void readJson(JSONObject json) {
        // optJSONObject gives null when "imageId" is absent or not an object; that value and the
        // current identifier go to JsonUtil.merge, whose result replaces the field.
        this.imageId = JsonUtil.merge(json.optJSONObject("imageId"), this.imageId);
        this.url = json.optString("url", this.url);
    }

    @Override
    public final Element copy() {
        return new ImageLink(this);
    }

    @Override
    public final void setState(TriState state) {
        trust = state;
    }

    @Override
    public final TriState getState() {
        return trust;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // JsonUtil.jsonHash pairs with JsonUtil.isEqual in equals, and the two must agree for
        // instances used in hashed collections.
        result = prime * result + ((this.imageId == null) ? 0 : JsonUtil.jsonHash(this.imageId));
        result = prime * result + ((this.url == null) ? 0 : this.url.hashCode());
        result = prime * result + ((this.trust == null) ? 0 : this.trust.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ImageLink other = (ImageLink) obj;
        if (this.imageId == null) {
            if (other.imageId != null) {
                return false;
            }
        } else if (!JsonUtil.isEqual(this.imageId, other.imageId)) {
            return false;
        }
        if (this.url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!this.url.equals(other.url)) {
            return false;
        }
        if (!this.trust.equals(other.trust)) {
            return false;
        }
        return true;
    }
}
