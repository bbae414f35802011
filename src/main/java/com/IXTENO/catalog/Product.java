/*
 * Models a catalog product parsed from JSON: text fields, a nested vendor and attribution, and a
 * list of pack offers taken from "subSkus". parse and populate do the same work, with populate
 * keeping the Product return type for chaining. equals and hashCode compare the inherited
 * ContentItem state plus type, the text fields, vendor and attribution, but not subSkus.
 */
package com.IXTENO.catalog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Product extends ContentItem {
    public String type;
    private String iconUrl;
    public String imageUrl;
    public String description;
    public String installationUrl;
    public String invocationUrl;
    private String bangoContentId;
    public Vendor vendor;
    public String openUrlIn;
    public Attribution attribution;
    private String sku;
    public List<PackOffer> subSkus;
    public String buttonLabel;
    private String legalDisclaimer;

    @Override
    public final ContentItem parse(JSONObject jsonObject) {
        // Delegates so that parsing through a ContentItem reference fills the Product-specific
        // fields too.
        return populate(jsonObject);
    }

    public final Product populate(JSONObject jsonObject) {
        // A null object returns this unchanged, leaving every field, including subSkus, null.
        if(jsonObject != null) {
            // The inherited ContentItem fields are parsed first, from the same object.
            super.parse(jsonObject);

            this.type = optStringOrDefault(jsonObject, "type", "");
            this.sku = optStringOrDefault(jsonObject, "sku", "");
            this.iconUrl = optStringOrDefault(jsonObject, "iconUrl", "");
            this.imageUrl = optStringOrDefault(jsonObject, "imageUrl", "");
            this.description = optStringOrDefault(jsonObject, "description", "");
            this.bangoContentId = optStringOrDefault(jsonObject, "bangoContentId", "");
            this.buttonLabel = optStringOrDefault(jsonObject, "buttonLabel", "");
            this.legalDisclaimer = optStringOrDefault(jsonObject, "legalDisclaimer", "");
            this.installationUrl = optStringOrDefault(jsonObject, "installationUrl", "");
            this.invocationUrl = optStringOrDefault(jsonObject, "invocationUrl", "");
            this.openUrlIn = optStringOrDefault(jsonObject, "openUrlIn", "");
            // optJSONObject gives null for a missing or non-object value, which yields a Vendor
            // whose fields all stay null, so vendor itself is never null after a parse.
            vendor = new Vendor().populate(jsonObject.optJSONObject("vendor"));
            // Likewise attribution is always set; with no "attribution" object its url, types and
            // names stay null.
            attribution = new Attribution().populate(jsonObject.optJSONObject("attribution"));

            JSONArray packOfferArray = jsonObject.optJSONArray("subSkus");

            // subSkus is replaced by a fresh list on each parse, so it is empty rather than null
            // when the array is absent, and repeat parses do not accumulate offers.
            subSkus = new ArrayList<PackOffer>();
            if (packOfferArray != null) {
                for (int i = 0; i < packOfferArray.length(); ++i) {
                    // Entries that are not JSON objects are skipped, so subSkus may be shorter
                    // than the array.
                    JSONObject packOfferObject = packOfferArray.optJSONObject(i);
                    if (packOfferObject != null) {
                        subSkus.add(new PackOffer().parseOffer(packOfferObject));
                    }
                }
            }
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Each field adds its hash, or 0 when null, after the running total is multiplied by 31;
        // for example, starting from a super hash of 1 with sku null, the result is 31 before
        // iconUrl is added.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((sku == null) ? 0 : sku.hashCode());
        result = prime * result + ((iconUrl == null) ? 0 : iconUrl.hashCode());
        result = prime * result + ((imageUrl == null) ? 0 : imageUrl.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((bangoContentId == null) ? 0 : bangoContentId.hashCode());
        result = prime * result + ((buttonLabel == null) ? 0 : buttonLabel.hashCode());
        result = prime * result + ((legalDisclaimer == null) ? 0 : legalDisclaimer.hashCode());
        result = prime * result + ((installationUrl == null) ? 0 : installationUrl.hashCode());
        result = prime * result + ((invocationUrl == null) ? 0 : invocationUrl.hashCode());
        result = prime * result + ((openUrlIn == null) ? 0 : openUrlIn.hashCode());
        // subSkus is left out here, matching equals, so equal products always hash alike.
        result = prime * result + ((vendor == null) ? 0 : vendor.hashCode());
        result = prime * result + ((attribution == null) ? 0 : attribution.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        // Fields are compared in turn and the first mismatch returns false; a null field equals
        // only null.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match rather than instanceof, so a Product never equals another ContentItem
        // subtype.
        if (getClass() != obj.getClass())
            return false;
        // The inherited ContentItem comparison must pass before any Product field is checked.
        if (!super.equals(obj))
            return false;
        Product other = (Product) obj;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        if (sku == null) {
            if (other.sku != null)
                return false;
        } else if (!sku.equals(other.sku))
            return false;
        if (iconUrl == null) {
            if (other.iconUrl != null)
                return false;
        } else if (!iconUrl.equals(other.iconUrl))
            return false;
        if (imageUrl == null) {
            if (other.imageUrl != null)
                return false;
        } else if (!imageUrl.equals(other.imageUrl))
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (bangoContentId == null) {
            if (other.bangoContentId != null)
                return false;
        } else if (!bangoContentId.equals(other.bangoContentId))
            return false;
        if (buttonLabel == null) {
            if (other.buttonLabel != null)
                return false;
        } else if (!buttonLabel.equals(other.buttonLabel))
            return false;
        if (legalDisclaimer == null) {
            if (other.legalDisclaimer != null)
                return false;
        } else if (!legalDisclaimer.equals(other.legalDisclaimer))
            return false;
        if (installationUrl == null) {
            if (other.installationUrl != null)
                return false;
        } else if (!installationUrl.equals(other.installationUrl))
            return false;
        if (invocationUrl == null) {
            if (other.invocationUrl != null)
                return false;
        } else if (!invocationUrl.equals(other.invocationUrl))
            return false;
        if (openUrlIn == null) {
            if (other.openUrlIn != null)
                return false;
        } else if (!openUrlIn.equals(other.openUrlIn))
            return false;
        // vendor and attribution are compared with their own equals.
        if (vendor == null) {
            if (other.vendor != null)
                return false;
        } else if (!vendor.equals(other.vendor))
            return false;
        if (attribution == null) {
            if (other.attribution != null)
                return false;
        } else if (!attribution.equals(other.attribution))
            return false;
        return true;
    }
}
