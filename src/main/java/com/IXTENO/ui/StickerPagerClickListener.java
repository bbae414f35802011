/*
 * Dispatches clicks on the picker's tab buttons by view ID. The sticker and emoticon buttons
 * switch pages on the pager. The shop button forwards to the pager's cart listener and records a
 * store view.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.analytics.StoreViewSource;

/**
 * Listens to clicks inside the navigation tabs.
 *
 */
final class StickerPagerClickListener implements View.OnClickListener {

    final EmoticonStickerPager pager;

    StickerPagerClickListener(final EmoticonStickerPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sticker_button:
                pager.showStickerPage(-1, true);
                break;
            case R.id.emoticon_button:
                pager.showEmoticonPicker();
                break;
            case R.id.shop_button:
                if (pager.cartClickListener != null) {
                    // The store view is recorded even when no cart listener is set.
                    pager.cartClickListener.onClick(view);
                }
                Alaska.getEventTracker().recordStoreView(StoreViewSource.StickerPicker);
                break;
        }
    }
}
