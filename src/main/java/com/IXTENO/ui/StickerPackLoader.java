package com.IXTENO.ui;

import com.IXTENO.Alaska;
import com.IXTENO.async.LoadableList;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.model.OwnedStickerPack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Derived list of the IDs of the owned sticker packs.
 *
 */
final class StickerPackLoader extends DerivedList<String> {

    final EmoticonStickerPager pager;

    StickerPackLoader(final EmoticonStickerPager pager) {
        this.pager = pager;
    }

    @Override
    protected List<String> computeValues() {
        final LoadableList loaded = Alaska.getMessageModel().getDefaultStatus();
        // While the packs are still pending, the previous lists are kept and returned unchanged.
        if (!loaded.isLoaded()) {
            // Sort purchases in order of newest at first
            final Collection<OwnedStickerPack> list = new ArrayList<OwnedStickerPack>((Collection<OwnedStickerPack>) loaded.getValue());
            // The copy is sorted, so the loaded list keeps its own order.
            Collections.sort((List<OwnedStickerPack>) list, new StickerPackComparator(this));

            // stickerPaths and recentStickers are parallel: the icon at index i belongs to the
            // pack ID at index i.
            pager.stickerPaths.clear();
            pager.recentStickers.clear();

            // Store the ID and icon for each sticker pack
            for (final OwnedStickerPack pack : (ArrayList<OwnedStickerPack>)list) {
                pager.stickerPaths.add(pack.id);
                pager.recentStickers.add(pack.iconUrl);
            }

            if (pager.stickerPaths.isEmpty() && !pager.stickersLoaded) {
                // No sticker packs, switch to the emoticon picker
                pager.showEmoticonPicker();
            }

            pager.pageIndicatorAdapter.notifyDataSetChanged();
        }

        // Hand the first pack to the placeholder picker once packs are available
        if (pager.stickerPicker != null && pager.stickerPaths.size() > 0) {
            pager.stickerPicker.setStickerPackId(pager.stickerPaths.get(0));
            pager.stickerPicker.setStickerPickerListener(pager.stickerPickerListener);
            // Nulled so that the placeholder is given a pack only once.
            pager.stickerPicker = null;
        }

        // Returns the pager's own list, not a copy.
        return pager.stickerPaths;
    }
}
