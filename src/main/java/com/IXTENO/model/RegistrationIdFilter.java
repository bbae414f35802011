/*
 * A list criterion that accepts contact profiles whose registration ID matches an optional wanted
 * value. With no value set, it accepts every profile. asMap() exposes the same condition as a
 * parameter map. equals() and hashCode() depend only on the optional value.
 */
package com.IXTENO.model;

import java.util.HashMap;
import java.util.Map;

import com.IXTENO.d.store.Element;
import com.IXTENO.d.a.list.Criteria;
import com.IXTENO.util.ObjectEquality;
import com.google.common.base.Optional;

/**
 * Matches contact profiles by registration ID.
 */
public final class RegistrationIdFilter implements Criteria {
    
    /** The optional registration ID. */
    public Optional<Long> regId;
    
    /**
     * Creates a new RegistrationIdFilter.
     */
    public RegistrationIdFilter() {
        // Absent means no restriction, so matches() returns true for any profile.
        this.regId = Optional.<Long> absent();
    }
    
    @Override
    public final boolean matches(final Element entity) {
        boolean result = true;

        // Every element passed in must be a ContactProfile. Any other type makes the cast throw
        // ClassCastException, even when no ID is set.
        final ContactProfile profile = (ContactProfile) entity;

        if (this.regId.isPresent()) {
            // The profile's long regId is boxed to Long and passed with the wanted ID to
            // ObjectEquality.areEqual().
            result = ObjectEquality.areEqual(this.regId.get(), profile.regId);
        }
        return result;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // An absent ID contributes 0. A present one contributes the Optional's own hash.
        result = prime * result + ((!this.regId.isPresent()) ? 0 : this.regId.hashCode());
        return result;
    }
    
    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RegistrationIdFilter other = (RegistrationIdFilter) obj;
        if (!this.regId.equals(other.regId)) {
            return false;
        }
        return true;
    }
    
    @Override
    public final Map<String, Object> asMap() {
        final Map<String, Object> params = new HashMap<String, Object>();

        if (this.regId.isPresent()) {
            // The ID is passed as its decimal string, so 42 becomes "42". With no ID set, the map
            // is empty.
            params.put("regId", this.regId.get().toString());
        }

        return params;
    }
}
