/*
 * Builds the store grid's single section of sticker packs from the fetched pack list and the
 * user's owned-pack status. The result stays empty while a dependency is not ready: there is no
 * pack list yet, the owned-pack list reports isLoaded(), or any owned entry has status MAYBE. Once
 * ready, packs the user does not own come first and owned packs follow, with hero display enabled
 * only for the owned ones.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.catalog.StickerPack;
import com.IXTENO.model.OwnedStickerPack;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.async.LoadableList;
import com.IXTENO.ui.Section;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class StickerPackItemsLoader extends DerivedList<Section<StoreItemKey, StoreItemType>> {
    final StickerStoreFragment fragment;

    StickerPackItemsLoader(StickerStoreFragment stickerStoreFragment) {
        this.fragment = stickerStoreFragment;
    }

    @Override
    protected final List<Section<StoreItemKey, StoreItemType>> computeValues() {
        boolean dependenciesLoading;
        List<Section<StoreItemKey, StoreItemType>> values = new ArrayList<>();
        // stickers stays null until StorePacksCallback stores a non-empty fetch result.
        if (this.fragment.stickers == null) {
            dependenciesLoading = true;
        } else {
            dependenciesLoading = false;
        }
        LoadableList defaultStatus = this.fragment.model.getDefaultStatus();
        Set stickerSet = new HashSet();
        if (defaultStatus.isLoaded()) {
            dependenciesLoading = true;
        } else {
            for (OwnedStickerPack owned : (List<OwnedStickerPack>) defaultStatus.getValue()) {
                // YES records the pack id as owned, MAYBE marks ownership as unsettled, and other
                // statuses are ignored.
                switch (owned.status) {
                    case YES:
                        stickerSet.add(owned.externalId);
                        break;
                    case MAYBE:
                        dependenciesLoading = true;
                        break;
                    default:
                        break;
                }
            }
        }
        if (!dependenciesLoading) {
            // Owned packs are listed after the ones not yet owned
            List stickerItems = new ArrayList(this.fragment.stickers.size());
            List ownedItems = new ArrayList(stickerSet.size());
            for (StickerPack pack : this.fragment.stickers) {
                if (stickerSet.contains(pack.id)) {
                    pack.setHeroEnabled(true);
                    ownedItems.add(new StoreItemKey(StoreItemType.STICKER_PACK, pack));
                } else {
                    pack.setHeroEnabled(false);
                    stickerItems.add(new StoreItemKey(StoreItemType.STICKER_PACK, pack));
                }
            }
            // For example, stickers A, B, C with only B owned give A, C, B, and only B has hero
            // enabled.
            stickerItems.addAll(ownedItems);
            values.add(new Section(stickerItems, StoreItemType.STICKER_PACK));
        }
        if (dependenciesLoading) {
            values = new ArrayList<>();
        }
        return values;
    }
}
