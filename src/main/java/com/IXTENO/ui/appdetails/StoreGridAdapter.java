/*
 * Grid adapter for the sticker store, built on ContactsAdapterBase with the shared AppExecutor and
 * a Value supplied by the caller. Rows are StoreItemKey objects and headers are StoreItemType
 * values. Only STICKER_PACK rows and headers get a key, a label or bound content; other types fall
 * through untouched. Item views take the fragment's image caches, and each bound tile gets a
 * StickerTapListener for the pack it shows.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.catalog.StickerPack;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.StickerItemView;
import com.IXTENO.ui.StoreGridHeaderView;
import com.IXTENO.util.AppExecutor;

final class StoreGridAdapter extends ContactsAdapterBase {
    final StickerStoreFragment fragment;

    @Override
    protected final Object getItemKey(Object item) {
        Object itemKey = null;
        StoreItemKey key = (StoreItemKey)item;
        switch(key.type) {
        case STICKER_PACK: {
            // The key joins the type name and pack id, e.g. pack id "abc" gives
            // "STICKER_PACK_abc"; every other type yields null.
            itemKey = key.type.name() + "_" + ((StickerPack)key.item).id;
            break;
        }
        default: {
            break;
        }
        }

        return itemKey;
    }

    @Override
    protected final void bindHeader(View view, Object header) {
        switch((StoreItemType)header) {
        case STICKER_PACK: {
            (((StoreGridHeaderView)view)).setLeftLabel(this.fragment.getString(R.string.sticker_store_collection_heading));
            break;
        }
        default: {
            break;
        }
        }
    }

    @Override
    protected final void bindItem(View view, Object item) {
        StoreItemKey key = (StoreItemKey)item;
        switch(key.type) {
        case STICKER_PACK: {
            StickerItemView itemView = (StickerItemView)view;
            StickerPack pack = (StickerPack)key.item;
            // A new detector is attached on each bind, so a view that is bound again to another
            // pack reports taps for the pack it now shows.
            itemView.setGestureDetector(new GestureDetector(this.fragment.getActivity(), new StickerTapListener(this, pack)));
            itemView.setStickerPack(pack);
            break;
        }
        default: {
            break;
        }
        }
    }

    public StoreGridAdapter(StickerStoreFragment fragment, Context context, Value value) {
        super(context, value, AppExecutor.getInstance());
        this.fragment = fragment;
    }

    @Override
    protected final View createHeaderView() {
        StoreGridHeaderView headerView = new StoreGridHeaderView(this.fragment.context);
        // Labels and divider start hidden, and bindHeader fills in only the left
        // label, for sticker sections.
        headerView.setLeftLabelViewVisibility(View.GONE);
        headerView.setRightLabelViewVisibility(View.GONE);
        headerView.setDividerLineViewVisibility(View.GONE);
        return headerView;
    }

    @Override
    protected final View createItemView(ViewGroup parent, int viewType) {
        StickerItemView itemView = new StickerItemView(this.fragment.context);
        itemView.setImageCache(this.fragment.imageLoader);
        itemView.setHttpLoader(this.fragment.bitmapCache);
        return itemView;
    }
}
