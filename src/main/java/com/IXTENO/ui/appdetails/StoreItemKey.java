/*
 * Row key for the store grid that pairs a StoreItemType with its item. Equality and hashing use
 * both fields, so keys for equal packs of the same type match.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.catalog.StickerPack;

final class StoreItemKey {
    final Object item;
    final StoreItemType type;

    public StoreItemKey(StoreItemType type, StickerPack pack) {
        super();
        this.item = pack;
        this.type = type;
    }

    @Override
    public final int hashCode() {
        int itemHash = 0;
        int result = this.type == null ? 0 : this.type.hashCode();
        // The hash is (typeHash + 31) * 31 + itemHash; a null type and an item hash of 5 give 31 *
        // 31 + 5 = 966.
        result = (result + 31) * 0x1F;
        if(this.item != null) {
            itemHash = this.item.hashCode();
        }

        return result + itemHash;
    }

    @Override
    public final boolean equals(Object other) {
        boolean isEqual = true;
        if(this == other) {
            isEqual = true;
        }
        else if(other == null) {
            isEqual = false;
        }
        else if(this.getClass() != other.getClass()) {
            isEqual = false;
        }
        else {
            StoreItemKey otherKey = (StoreItemKey)other;
            // Types are compared by identity, which holds for enum constants; items are compared
            // with equals, and two null items count as equal.
            if(this.type != otherKey.type) {
                isEqual = false;
            }
            else if(this.item == null) {
                if(otherKey.item != null) {
                    isEqual = false;
                }
            }
            else if(!this.item.equals(otherKey.item)) {
                isEqual = false;
            }
        }

        return isEqual;
    }
}
