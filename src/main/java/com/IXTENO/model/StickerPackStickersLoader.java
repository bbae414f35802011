/*
 * Turns the owned sticker packs that the model returns for one fixed filter into a result list for
 * AbstractResultAdapter. None of the methods keeps the list it gets. Each looks the list up again
 * through findStickerPacks with the same filter, so it works on what the model holds at that
 * moment. computeValues keeps packs whose status is YES and gives an empty list while any pack is
 * still MAYBE.
 */
package com.IXTENO.model;

import com.IXTENO.async.LoadableList;
import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.d.a.list.ElementList;
import com.IXTENO.util.TriState;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds a list of OwnedStickerPack from the model's findStickerPacks query for filter. Both
 * methods cast pack to DataStore, so any other BbmdsModel implementation throws
 * ClassCastException.
 */
public final class StickerPackStickersLoader extends AbstractResultAdapter<OwnedStickerPack> {
    final OwnedStickerPackFilter filter;
    final BbmdsModel pack;

    /**
     * The constructor is package-private, and both references are final, so one loader stays bound
     * to one model and one filter.
     */
    StickerPackStickersLoader(BbmdsModel pack, OwnedStickerPackFilter filter) {
        this.pack = pack;
        this.filter = filter;
    }

    /** Asks the core for the packs again, as a restore of purchases does. */
    public final void reset() {
        ((ElementList) ((DataStore) this.pack).findStickerPacks(this.filter)).reset();
    }

    @Override
    public final boolean isLoaded() {
        LoadableList<OwnedStickerPack> stickerPacks = ((DataStore) this.pack).findStickerPacks(this.filter);
        boolean loaded = stickerPacks.isLoaded();
        if (loaded) {
            return loaded;
        }
        for (OwnedStickerPack ownedStickerPack : stickerPacks.getValue()) {
            if (ownedStickerPack.status == TriState.MAYBE) {
                loaded = true;
            }
        }
        return loaded;
    }

    @Override
    protected final List<OwnedStickerPack> computeValues() {
        boolean unresolved = false;
        LoadableList<OwnedStickerPack> items = ((DataStore) this.pack).findStickerPacks(this.filter);
        if (items.isLoaded()) {
            return Collections.emptyList();
        }
        List<OwnedStickerPack> owned = items.getValue();
        // The list is sized to the full input, which is the most it can hold.
        List<OwnedStickerPack> res = new ArrayList<>(owned.size());
        for (OwnedStickerPack item : owned) {
            // Each pack is sorted by status: MAYBE marks the set as unresolved, YES is kept, and
            // any other status is dropped.
            switch (item.status) {
                case MAYBE:
                    unresolved = true;
                    break;
                case YES:
                    res.add(item);
                    break;
                default:
                    break;
            }
        }
        // A single MAYBE empties the whole result. Statuses [YES, MAYBE, YES] give an empty list,
        // while [YES, YES] with one pack in some other state give the two YES packs.
        return unresolved ? Collections.emptyList() : res;
    }
}
