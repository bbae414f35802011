/*
 * Passes sticker selections from a sticker picker on to a delegate listener; the pager reference
 * is only stored.
 */
package com.IXTENO.ui;

import com.IXTENO.model.StickerPack;

/**
 * Listener attached to sticker pickers that forwards sticker clicks to a delegate.
 *
 */
final class ForwardingStickerListener implements StickerPickerListener {

    final EmoticonStickerPager pager;
    final StickerPickerListener delegate;

    ForwardingStickerListener(final EmoticonStickerPager pager, final StickerPickerListener delegate) {
        this.pager = pager;
        this.delegate = delegate;
    }

    @Override
    public void onStickerSelected(final StickerPack stickerPack, final int index) {
        // A null delegate turns every selection into a no-op instead of an error.
        if (delegate != null) {
            delegate.onStickerSelected(stickerPack, index);
        }
    }
}
