/*
 * Handles a confirmed single tap on one sticker pack tile by opening StickerDetailsActivity with
 * request code 0. It passes the pack id, the pack's index within the fragment's sticker pack
 * section, the fragment's updateAfterPurchase argument and the Store entry point, then calls
 * consumeWingmen on the pack. A null pack, or one with an empty id, starts nothing.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.IXTENO.analytics.StickerEntryPoint;
import com.IXTENO.catalog.StickerPack;
import com.IXTENO.ui.Section;
import com.IXTENO.ui.activities.StickerDetailsActivity;

import java.util.Iterator;

final class StickerTapListener extends GestureDetector.SimpleOnGestureListener {
    final StoreGridAdapter adapter;
    final StickerPack pack;

    StickerTapListener(StoreGridAdapter adapter, StickerPack pack) {
        super();
        this.adapter = adapter;
        this.pack = pack;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        if(this.pack != null && this.pack.id.length() > 0) {
            Intent intent = new Intent(this.adapter.fragment.getActivity(), StickerDetailsActivity.class);
            intent.putExtra("pack_id", this.pack.id);
            // Position of the tapped pack within the sticker pack section, or -1
            int position = -1;
            // Only the first STICKER_PACK section is scanned. For items P0, P1, P2 with P1 tapped,
            // position ends at 1; if the pack is absent it ends at the last index, and with no
            // such section it stays -1.
            Iterator<Section<StoreItemKey, StoreItemType>> sections = this.adapter.fragment.loadCallback.getValues().iterator();
            while(sections.hasNext()) {
                Section<StoreItemKey, StoreItemType> section = sections.next();
                if(!(section.header.equals(StoreItemType.STICKER_PACK))) {
                    continue;
                }

                Iterator<StoreItemKey> keys = section.items.iterator();
                while(keys.hasNext()) {
                    ++position;
                    if(!(this.pack.equals(keys.next().item))) {
                        continue;
                    }

                    break;
                }

                break;
            }

            Bundle arguments = this.adapter.fragment.getArguments();
            intent.putExtra("updateAfterPurchase", arguments == null ? false : arguments.getBoolean("updateAfterPurchase", false));
            intent.putExtra("storeGridLocation", position);
            intent.putExtra("viewSource", StickerEntryPoint.Store);
            this.adapter.fragment.startActivityForResult(intent, 0);
            this.pack.consumeWingmen();
        }

        // The tap is reported as handled even when no activity was started.
        return true;
    }
}
