/*
 * Filters AppInfo elements on their registered flag. While no flag is set every element matches;
 * after setRegistered, only elements whose flag equals it match. asMap gives the same condition
 * under the JSON key isRegistered, and is empty when no flag is set.
 */
package com.IXTENO.model;

import com.IXTENO.d.store.Element;
import com.IXTENO.d.a.list.Criteria;
import com.IXTENO.util.ObjectEquality;
import com.google.common.base.Optional;
import java.util.HashMap;
import java.util.Map;

public final class RegisteredFilter implements Criteria {
    
    private Optional<Boolean> registered;

    {
       // Absent means no condition, so a new filter matches everything.
       this.registered = Optional.absent();
    }

    @Override
    public final boolean matches(final Element element_) {
        // Every Element passed in must be an AppInfo, or the cast throws ClassCastException.
        final AppInfo notification_ = (AppInfo)element_;
        boolean selected_ = true;
        if (this.registered.isPresent()) {
            selected_ = ObjectEquality.areEqual(this.registered.get(), notification_.registered);
        }
        return selected_;
    }

    

    /**
     * Replaces any earlier value and returns this, so calls can be chained; Guava's Optional.of
     * throws NullPointerException for a null argument.
     */
    public final RegisteredFilter setRegistered(final Boolean isRegistered_) {
        this.registered = Optional.of(isRegistered_);
        return this;
    }

    @Override
    public int hashCode() {
        final int PRIME_ = 31;
        int hashcode_ = 1;
       
        // A filter with no flag set hashes to 31 * 1 + 0 = 31.
        hashcode_ = PRIME_ * hashcode_ + ((!registered.isPresent()) ? 0 : registered.hashCode());
        return hashcode_;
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
        RegisteredFilter other = (RegisteredFilter) obj;
       
        if (!registered.equals(other.registered)) {
            return false;
        }
        return true;
    }

    @Override
    public final Map<String, Object> asMap() {
        final HashMap<String, Object> criteria_ = new HashMap<String, Object>();
        if (this.registered.isPresent()) {
            // The key matches the one AppInfo.readJson reads the flag from.
            criteria_.put("isRegistered", this.registered.get());
        }
        return criteria_;
    }
}
