/*
 * Builds at most one section of sticker pack keys for the store home grid. It combines the
 * fragment's storeData with the account's default status list. Status entries marked YES collect
 * external ids into a set. The leading packs whose id is in that set are flagged as hero and moved
 * behind the rest. Building the section also writes storeData's packs into
 * StoreHomeFragment.stickerPacks and changes each listed pack's hero flag, so it mutates shared
 * objects and does not only read them.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.R;
import com.IXTENO.model.OwnedStickerPack;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.async.LoadableList;
import com.IXTENO.payment.ContentType;
import com.IXTENO.payment.ItemKey;
import com.IXTENO.catalog.StickerPack;
import com.IXTENO.ui.Section;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

final class StickerSectionLoader extends DerivedList<Section<ItemKey, ContentType>> {
    final StoreHomeFragment home;

    StickerSectionLoader(StoreHomeFragment home) {
        super();
        this.home = home;
    }

    @Override
    protected final List<Section<ItemKey, ContentType>> computeValues() {
        List sections = new ArrayList();
        // The flag is 1 when no section may be built; null store data sets it before anything else
        // is checked.
        int getDefaultStatusError = this.home.storeData == null ? 1 : 0;
        LoadableList defaultStatus = this.home.accountManager.getDefaultStatus();
        HashSet set = new HashSet();
        // A status list whose isLoaded() returns true also blocks the section, so entries are only
        // read on the false branch.
        if(defaultStatus.isLoaded()) {
            getDefaultStatusError = 1;
        }
        else {
            Iterator<OwnedStickerPack> statusIterator = ((List<OwnedStickerPack>) defaultStatus.getValue()).iterator();
            while(true) {
                if(!statusIterator.hasNext()) {
                    break;
                }

                OwnedStickerPack entry = statusIterator.next();
                // Any single MAYBE entry blocks the section, while the remaining entries are still
                // scanned; entries with other statuses are ignored.
                switch(entry.status) {
                case MAYBE: {
                    getDefaultStatusError = 1;
                    continue;
                }
                case YES: {
                    set.add(entry.externalId);
                    continue;
                }
                default: {
                    continue;
                }
                }
            }
        }

        List allApps = null;
        if(getDefaultStatusError == 0) {
            // The fragment's stickerPacks field is replaced on every successful build, so other
            // code that reads it sees the list used here.
            this.home.stickerPacks = this.home.storeData.stickerPacks;
            allApps = new ArrayList(this.home.getResources().getInteger(R.integer.store_sticker_packs_count));
            // Packs found in the status set are listed after the others
            ArrayList ownedPacks = new ArrayList(set.size());
            int count = this.home.getResources().getInteger(R.integer.store_sticker_packs_count);
            if(this.home.stickerPacks.size() < count) {
                count = this.home.stickerPacks.size();
            }

            // For example, with a limit of 4 and packs A, B, C, D, E where B's id is in the set,
            // the result is A, C, D, B: B goes last with hero on, and E is dropped.
            for(int index = 0; index < count; ++index) {
                StickerPack pack = this.home.stickerPacks.get(index);
                if(set.contains(pack.id)) {
                    pack.setHeroEnabled(true);
                    ownedPacks.add(new ItemKey(ContentType.STICKER_PACK, pack));
                }
                else {
                    pack.setHeroEnabled(false);
                    allApps.add(new ItemKey(ContentType.STICKER_PACK, pack));
                }
            }

            allApps.addAll(ownedPacks);
            sections.add(new Section(allApps, ContentType.STICKER_PACK));
            // The variable is pointed at the outer list so that the single return below yields the
            // list of sections, not the list of pack keys.
            allApps = sections;
        }

        // Every blocked case ends here with an empty list, never null.
        if(getDefaultStatusError != 0) {
            allApps = new ArrayList();
        }

        return allApps;
    }
}
