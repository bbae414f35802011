package com.IXTENO.model;

import com.IXTENO.model.store.Element;
import com.IXTENO.model.store.criteria.Criteria2;
import com.IXTENO.util.ObjectEquality;
import com.google.b.a.Optional;
import java.util.HashMap;
import java.util.Map;

/**
 * A store criterion over OwnedStickerPack that combines externalId, isOwner and hidden. asMap
 * emits the same key names that OwnedStickerPack.readJson reads.
 */
public final class OwnedStickerPackFilter implements Criteria2 {
    private Optional<String> externalId = Optional.d();
    Optional<Boolean> isOwner = Optional.d();
    private Optional<Boolean> hidden = Optional.d();

    @Override // com.IXTENO.model.store.criteria.Criteria2
    public final boolean matches(Element element) {
        OwnedStickerPack stickerPack = (OwnedStickerPack) element;
        boolean matches = true;
        if (this.externalId.a()) {
            matches = ObjectEquality.areEqual(this.externalId.b(), stickerPack.externalId);
        }
        if (matches && this.isOwner.a()) {
            // stickerPack.isOwner is a primitive and is boxed for the comparison, just as hidden
            // is boxed explicitly below.
            matches = ObjectEquality.areEqual(this.isOwner.b(), stickerPack.isOwner);
        }
        if (!matches || !this.hidden.a()) {
            return matches;
        }
        return ObjectEquality.areEqual(this.hidden.b(), Boolean.valueOf(stickerPack.hidden));
    }

    @Override
    public final int hashCode() {
        return (((((1 * 31) + (!this.externalId.a() ? 0 : this.externalId.hashCode())) * 31) + (!this.isOwner.a() ? 0 : this.isOwner.hashCode())) * 31) + (this.hidden.a() ? this.hidden.hashCode() : 0);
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

    @Override // com.IXTENO.model.store.criteria.Criteria2
    public final Map<String, Object> asMap() {
        HashMap<String, Object> map = new HashMap<>();
        if (this.externalId.a()) {
            map.put("externalId", this.externalId.b());
        }
        if (this.isOwner.a()) {
            map.put("isOwner", this.isOwner.b());
        }
        if (this.hidden.a()) {
            map.put("hidden", this.hidden.b());
        }
        return map;
    }
}
