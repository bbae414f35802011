/*
 * Grid adapter for the sticker section of the store home page, built on ContactsAdapterBase with
 * the shared app executor. Items are ItemKey wrappers and headers are ContentType values. Only the
 * STICKER_PACK kind is keyed, labelled and bound; other kinds get a null key and are left unbound.
 * Each bound view gets a fresh gesture detector whose listener opens either the sticker store or
 * the details screen of one pack.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.payment.ContentType;
import com.IXTENO.payment.ItemKey;
import com.IXTENO.catalog.StickerPack;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.StickerItemView;
import com.IXTENO.ui.StoreGridHeaderView;
import com.IXTENO.util.AppExecutor;

final class StickerGridAdapter extends ContactsAdapterBase {
    
    final StoreHomeFragment fragment;
    
    @Override
    protected final Object getItemKey(Object item)
    {
        ItemKey itemkey = (ItemKey)item;
        String key;
        switch(itemkey.kind)
        {
        case STICKER_PACK:
            // The key joins the kind name and the pack id. For example, kind STICKER_PACK with id
            // 42 gives "STICKER_PACK_42".
            key = itemkey.kind.name() + "_" + ((StickerPack)itemkey.payload).id;
            break;
        default:
            // Every other kind returns null, so all such items share the same null key.
            key = null;
            break;
        }
        return key;
    }

    @Override
    protected final void bindHeader(View view, Object item)
    {
        ContentType contenttype = (ContentType)item;
        switch(contenttype)
        {
        // Only the sticker pack header gets labels and a tap detector; a header of any other type
        // is left as it was created.
        case STICKER_PACK:
            ((StoreGridHeaderView)view).setLeftLabel(fragment.getString(R.string.sticker_store_collection_heading));
            ((StoreGridHeaderView)view).setRightLabel(fragment.getString(R.string.home_page_view_all_string));
            ((StoreGridHeaderView)view).setGestureDetector(new GestureDetector(fragment.getActivity(), new StickerHeaderTapListener(this)));
            break;
        default:
            break;
        }
    }

    @Override
    protected final void bindItem(View view, Object item)
    {
        ItemKey itemkey = (ItemKey)item;
        switch(itemkey.kind)
        {
        case STICKER_PACK:
        {
            StickerItemView stickeritemview = (StickerItemView)view;
            StickerPack stickerpack = (StickerPack)itemkey.payload;
            // A new detector is set on every bind, so a reused view opens the pack it currently
            // shows.
            stickeritemview.setGestureDetector(new GestureDetector(fragment.getActivity(), new StickerGridTapListener(this, stickerpack)));
            stickeritemview.setStickerPack(stickerpack);
            break;
        }
        default:
            break;
        }
    }

    @Override
    protected final View createHeaderView(){
        return new StoreGridHeaderView(fragment.context);
    }

    @Override
    protected final View createItemView(ViewGroup viewgroup, int i)
    {
        // Item views share the fragment's image cache and HTTP loader.
        StickerItemView stickeritemview = new StickerItemView(fragment.context);
        stickeritemview.setImageCache(fragment.imageCache);
        stickeritemview.setHttpLoader(fragment.gridImageCache);
        return stickeritemview;
    }

    
    public StickerGridAdapter(StoreHomeFragment storehomefragment, Context context, Value value) {
        super(context, value, AppExecutor.getInstance());
        fragment = storehomefragment;
    }
}
