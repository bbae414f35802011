/*
 * Identifies a list or an element by a type plus an optional id, where a null id means the key
 * covers the whole type. equals and hashCode compare both fields null-safely, so keys can index
 * the store's maps. toString gives, for example, contact[42], or just contact when there is no id.
 */
package com.IXTENO.d.store;

public final class ElementKey {
    public final String type;
    public final String id;

    public ElementKey(String type) {
        this.type = type;
        this.id = null;
    }

    public ElementKey(String type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public final String toString() {
        return id != null ? type + "[" + id + "]" : type;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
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
        ElementKey other = (ElementKey) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        return true;
    }
}
