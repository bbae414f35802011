/*
 * Matches Sticker elements by internalStickerId and exports that condition as a map. Until
 * setInternalStickerId is called the Optional is absent, so the filter matches every sticker and
 * asMap returns an empty map. After it is called, only stickers whose internalStickerId equals the
 * given value match.
 */
package com.IXTENO.model;

import com.IXTENO.d.store.Element;
import com.IXTENO.d.a.list.Criteria;
import com.IXTENO.util.ObjectEquality;
import com.google.common.base.Optional;
import java.util.HashMap;
import java.util.Map;

public final class StickerIdFilter implements Criteria {
    private Optional<String> internalStickerId = Optional.absent();

    @Override // com.IXTENO.d.a.list.Criteria
    public final boolean matches(Element element) {
        boolean matches = true;
        // The cast throws ClassCastException for any Element that is not a Sticker.
        Sticker sticker = (Sticker) element;
        if (this.internalStickerId.isPresent()) {
            if (!ObjectEquality.areEqual(this.internalStickerId.get(), sticker.internalStickerId)) {
                matches = false;
            }
        }
        return matches;
    }

    public final StickerIdFilter setInternalStickerId(String internalStickerId) {
        // Guava's Optional.of throws NullPointerException for null. Returning this allows the call
        // to be chained onto the constructor.
        this.internalStickerId = Optional.of(internalStickerId);
        return this;
    }

    @Override
    public final int hashCode() {
        // Gives 31 when no id is set, or 31 plus the Optional's hash when one is set.
        return (1 * 31) + (!this.internalStickerId.isPresent() ? 0 : this.internalStickerId.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        StickerIdFilter other = (StickerIdFilter) obj;
        if (!this.internalStickerId.equals(other.internalStickerId)) {
            return false;
        }
        return true;
    }

    @Override // com.IXTENO.d.a.list.Criteria
    public final Map<String, Object> asMap() {
        // The single key matches the JSON field name used by Sticker.
        HashMap<String, Object> map = new HashMap<>();
        if (this.internalStickerId.isPresent()) {
            map.put("internalStickerId", this.internalStickerId.get());
        }
        return map;
    }
}
