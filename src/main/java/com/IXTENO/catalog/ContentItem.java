/*
 * Abstract base for catalog entries. parse copies five string fields out of a JSON object and
 * returns the same instance. equals and hashCode are built on those same five fields, so equal
 * items hash alike. Subclasses such as StickerPack2 run this parse first and then read their own
 * keys.
 */
package com.IXTENO.catalog;

import org.json.JSONObject;

public abstract class ContentItem extends BaseModel {
    
    public String id;
    public String name;
    public String licenseType;
    /**
     * This field is private, so only parse sets it, yet equals and hashCode still compare it.
     */
    private String timeUpdated;
    public String timePublished;

    /**
     * Each key is read through optStringOrDefault with an empty-string fallback. Returning this
     * lets a caller chain parse onto a new instance.
     */
    public ContentItem parse(JSONObject store) {
        id = optStringOrDefault(store, "id", "");
        name = optStringOrDefault(store, "name", "");
        licenseType = optStringOrDefault(store, "licenseType", "");
        timeUpdated = optStringOrDefault(store, "timeUpdated", "");
        timePublished = optStringOrDefault(store, "timePublished", "");
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match rather than instanceof, so two different subclasses with identical
        // fields are never equal; this keeps equals symmetric when subclasses add fields.
        if (getClass() != obj.getClass())
            return false;
        ContentItem other = (ContentItem) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (licenseType == null) {
            if (other.licenseType != null) {
                return false;
            }
        } else if (!licenseType.equals(other.licenseType)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (timeUpdated == null) {
            if (other.timeUpdated != null) {
                return false;
            }
        } else if (!timeUpdated.equals(other.timeUpdated)) {
            return false;
        }
        if (timePublished == null) {
            if (other.timePublished != null) {
                return false;
            }
        } else if (!timePublished.equals(other.timePublished)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds in the five fields that equals compares as result = 31 * result + fieldHash, with
        // 0 for null; e.g. all fields null gives 31^5 = 28629151.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((licenseType == null) ? 0 : licenseType.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((timeUpdated == null) ? 0 : timeUpdated.hashCode());
        result = prime * result + ((timePublished == null) ? 0 : timePublished.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Only id and name appear in the text, e.g. "Id: 7 Name: Hearts"; the other three fields
        // are left out.
        StringBuilder builder = new StringBuilder();
        builder.append("Id: ").append(id).append(" Name: ").append(name);
        return builder.toString();
    }
}
