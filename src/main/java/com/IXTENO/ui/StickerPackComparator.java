/*
 * Orders owned sticker packs by timeOwned descending and breaks ties by externalId descending; the
 * loader reference is only stored.
 */
package com.IXTENO.ui;

import com.IXTENO.model.OwnedStickerPack;
import com.IXTENO.util.ToastUtil;

import java.util.Comparator;

/**
 * Sorts owned packs newest first, then by external ID in descending order.
 *
 */
final class StickerPackComparator implements Comparator {

    final StickerPackLoader loader;

    StickerPackComparator(final StickerPackLoader loader) {
        this.loader = loader;
    }

    @Override
    public int compare(final Object one, final Object two) {
        final OwnedStickerPack pack1 = (OwnedStickerPack)one;
        final OwnedStickerPack pack2 = (OwnedStickerPack)two;
        final int comparison = ToastUtil.sign(pack2.timeOwned - pack1.timeOwned);
        // Only a zero time comparison falls through to externalId, which compares pack2 first to
        // reverse the string order.
        return comparison == 0 ? pack2.externalId.compareTo(pack1.externalId) : comparison;
    }
}
