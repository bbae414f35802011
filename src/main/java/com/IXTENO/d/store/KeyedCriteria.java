/*
 * Pairs an ElementKey with a Criteria so the pair can act as a map key when criteria lists are
 * registered. equals and hashCode combine both fields null-safely. Criteria equality is the
 * Criteria implementation's own equals, which is identity unless that class overrides it. toString
 * prints the key followed by the criteria's asMap form.
 */
package com.IXTENO.d.store;

import com.IXTENO.d.a.list.Criteria;

public final class KeyedCriteria {
    public final ElementKey key;
    public final Criteria<? extends Element> criteria;

    public KeyedCriteria(ElementKey key, Criteria<? extends Element> criteria) {
        this.key = key;
        this.criteria = criteria;
    }

    @Override
    public final String toString() {
        return key.toString() + " criteria: " + criteria.asMap().toString();
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        result = prime * result + ((criteria == null) ? 0 : criteria.hashCode());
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
        KeyedCriteria other = (KeyedCriteria) obj;
        if (key == null) {
            if (other.key != null)
                return false;
        } else if (!key.equals(other.key))
            return false;
        if (criteria == null) {
            if (other.criteria != null)
                return false;
        } else if (!criteria.equals(other.criteria))
            return false;
        return true;
    }
}
