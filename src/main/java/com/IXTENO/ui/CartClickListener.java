package com.IXTENO.ui;

import android.view.View;

/**
 * Listens for cart clicks from the sticker picker when no packs are available.
 *
 */
final class CartClickListener implements View.OnClickListener {

    final StickerPagerAdapter adapter;

    CartClickListener(final StickerPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View view) {
        // Does nothing while the pager has no cart listener.
        if (adapter.pager.cartClickListener != null) {
            adapter.pager.cartClickListener.onClick(view);
        }
    }
}
