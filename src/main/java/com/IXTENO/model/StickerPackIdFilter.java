/*
 * Matches StickerPack elements on internalStickerPackId and exports that condition as a map. The
 * Optional is a public field that starts absent and has no setter here. While it is absent, every
 * pack matches and asMap is empty.
 */
package com.IXTENO.model;

import com.IXTENO.d.store.Element;
import com.IXTENO.d.a.list.Criteria;
import com.IXTENO.util.ObjectEquality;
import com.google.common.base.Optional;
import java.util.HashMap;
import java.util.Map;

public final class StickerPackIdFilter implements Criteria {
    public Optional<String> internalStickerPackId = Optional.absent();

    @Override // com.IXTENO.d.a.list.Criteria
    public final boolean matches(Element element) {
        boolean matches = true;
        // The cast throws ClassCastException for any other Element type.
        StickerPack stickerPack = (StickerPack) element;
        // With an id present, only packs whose internalStickerPackId equals it match; for example,
        // "p1" rejects a pack holding "p2".
        if (this.internalStickerPackId.isPresent()) {
            if (!ObjectEquality.areEqual(this.internalStickerPackId.get(), stickerPack.internalStickerPackId)) {
                matches = false;
            }
        }
        return matches;
    }

    @Override
    public final int hashCode() {
        // Returns 31 when the Optional is absent, otherwise 31 plus its hash.
        return (1 * 31) + (!this.internalStickerPackId.isPresent() ? 0 : this.internalStickerPackId.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        StickerPackIdFilter other = (StickerPackIdFilter) obj;
        if (!this.internalStickerPackId.equals(other.internalStickerPackId)) {
            return false;
        }
        return true;
    }

    @Override // com.IXTENO.d.a.list.Criteria
    public final Map<String, Object> asMap() {
        // The key is the JSON field name used by StickerPack.
        HashMap<String, Object> map = new HashMap<>();
        if (this.internalStickerPackId.isPresent()) {
            map.put("internalStickerPackId", this.internalStickerPackId.get());
        }
        return map;
    }
}
