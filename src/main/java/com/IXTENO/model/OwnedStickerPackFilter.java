/*
 * Matches OwnedStickerPack elements against up to three optional conditions, externalId, isOwner
 * and hidden, and asMap reports the same conditions as a map. An absent Optional sets no
 * condition, so a filter with none set matches every pack and yields an empty map. equals and
 * hashCode cover all three Optionals, so filters with the same conditions compare equal and hash
 * alike.
 */
package com.IXTENO.model;

import com.IXTENO.d.store.Element;
import com.IXTENO.d.a.list.Criteria;
import com.IXTENO.util.ObjectEquality;
import com.google.common.base.Optional;
import java.util.HashMap;
import java.util.Map;

public final class OwnedStickerPackFilter implements Criteria {
    private Optional<String> externalId = Optional.absent();
    Optional<Boolean> isOwner = Optional.absent();
    private Optional<Boolean> hidden = Optional.absent();

    @Override // com.IXTENO.d.a.list.Criteria
    public final boolean matches(Element element) {
        // The cast throws ClassCastException for any other Element type.
        OwnedStickerPack stickerPack = (OwnedStickerPack) element;
        boolean matches = true;
        if (this.externalId.isPresent()) {
            matches = ObjectEquality.areEqual(this.externalId.get(), stickerPack.externalId);
        }
        // Conditions are checked in order and stop at the first mismatch. A filter with
        // isOwner=true tested against a pack with isOwner=false returns false without looking at
        // hidden.
        if (matches && this.isOwner.isPresent()) {
            matches = ObjectEquality.areEqual(this.isOwner.get(), stickerPack.isOwner);
        }
        if (!matches || !this.hidden.isPresent()) {
            return matches;
        }
        // hidden is boxed so that areEqual compares two Booleans.
        return ObjectEquality.areEqual(this.hidden.get(), Boolean.valueOf(stickerPack.hidden));
    }

    @Override
    public final int hashCode() {
        // Present values hash through Optional.hashCode and absent ones add 0.
        return (((((1 * 31) + (!this.externalId.isPresent() ? 0 : this.externalId.hashCode())) * 31) + (!this.isOwner.isPresent() ? 0 : this.isOwner.hashCode())) * 31) + (this.hidden.isPresent() ? this.hidden.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        OwnedStickerPackFilter other = (OwnedStickerPackFilter) obj;
        if (!this.externalId.equals(other.externalId)) {
            return false;
        }
        if (!this.isOwner.equals(other.isOwner)) {
            return false;
        }
        if (!this.hidden.equals(other.hidden)) {
            return false;
        }
        return true;
    }

    @Override // com.IXTENO.d.a.list.Criteria
    public final Map<String, Object> asMap() {
        // Keys use the same names as the JSON fields of OwnedStickerPack, and only present
        // conditions appear.
        HashMap<String, Object> map = new HashMap<>();
        if (this.externalId.isPresent()) {
            map.put("externalId", this.externalId.get());
        }
        if (this.isOwner.isPresent()) {
            map.put("isOwner", this.isOwner.get());
        }
        if (this.hidden.isPresent()) {
            map.put("hidden", this.hidden.get());
        }
        return map;
    }
}
